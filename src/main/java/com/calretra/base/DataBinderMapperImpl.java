/*
 * Builds data-binding objects for this module's layouts and translates between layout resource
 * ids, root view tags and binding variable names. A call to getDataBinder first turns the large
 * resource id into a small switch number through INTERNAL_LAYOUT_ID_LOOKUP. It then compares the
 * root view's tag with the one string that layout accepts before constructing the binding. An
 * unknown id yields null, while a known id whose root has a missing or unexpected tag throws.
 * getLayoutId runs the other way, from a tag string back to the resource id through
 * InnerLayoutIdLookup, and convertBrIdToString turns a variable number into its name through
 * InnerBrLookup; none of these methods depends on another having been called first.
 */
package com.calretra.base;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.databinding.BtnQuantityBindingImpl;
import com.calretra.base.databinding.BuyLayoutBindingImpl;
import com.calretra.base.databinding.CardLayoutBindingImpl;
import com.calretra.base.databinding.FormAddressBindingImpl;
import com.calretra.base.databinding.FormCheckoutBindingImpl;
import com.calretra.base.databinding.FragmentAddAddressBindingImpl;
import com.calretra.base.databinding.FragmentAddAddressFullBindingImpl;
import com.calretra.base.databinding.FragmentAddPaymentCardBindingImpl;
import com.calretra.base.databinding.FragmentAlertsBindingImpl;
import com.calretra.base.databinding.FragmentBuyConfirmationDialogBindingImpl;
import com.calretra.base.databinding.FragmentCartCheckoutBindingImpl;
import com.calretra.base.databinding.FragmentCartsBindingImpl;
import com.calretra.base.databinding.FragmentCategoryBindingImpl;
import com.calretra.base.databinding.FragmentExternalUrlBindingImpl;
import com.calretra.base.databinding.FragmentInTheAreaBindingImpl;
import com.calretra.base.databinding.FragmentInTheAreaMapBindingImpl;
import com.calretra.base.databinding.FragmentInformationBindingImpl;
import com.calretra.base.databinding.FragmentLocationPermissionRationaleAreYouSureBindingImpl;
import com.calretra.base.databinding.FragmentLocationPermissionRationaleBindingImpl;
import com.calretra.base.databinding.FragmentLoginGetStartedBindingImpl;
import com.calretra.base.databinding.FragmentMallBindingImpl;
import com.calretra.base.databinding.FragmentMoreBindingImpl;
import com.calretra.base.databinding.FragmentNotificationCenterBindingImpl;
import com.calretra.base.databinding.FragmentPaymentMethodsBindingImpl;
import com.calretra.base.databinding.FragmentPersonalDetailsBindingImpl;
import com.calretra.base.databinding.FragmentProductBindingImpl;
import com.calretra.base.databinding.FragmentSecurePaymentBindingImpl;
import com.calretra.base.databinding.FragmentSspActPageBuildingBlockBindingImpl;
import com.calretra.base.databinding.FragmentSubmissionSummaryBindingImpl;
import com.calretra.base.databinding.FragmentTransactionProcessingBindingImpl;
import com.calretra.base.databinding.FragmentUseractivityEventsBindingImpl;
import com.calretra.base.databinding.IncludePersonalDetailsMerchantOptionsSectionBindingImpl;
import com.calretra.base.databinding.IncludePersonalDetailsNameSectionAltBindingImpl;
import com.calretra.base.databinding.IncludePersonalDetailsNameSectionBindingImpl;
import com.calretra.base.databinding.ItemAlertActBindingImpl;
import com.calretra.base.databinding.ItemAlertCategoryBindingImpl;
import com.calretra.base.databinding.ItemAlertGeofenceBindingImpl;
import com.calretra.base.databinding.ItemAlertProductBindingImpl;
import com.calretra.base.databinding.ItemCategoryBindingImpl;
import com.calretra.base.databinding.ItemDisplayProductWithCartButtonsBindingImpl;
import com.calretra.base.databinding.ItemDisplayProductWithLabelBindingImpl;
import com.calretra.base.databinding.ItemFormButtonBindingImpl;
import com.calretra.base.databinding.ItemFormClickableRightTextBindingImpl;
import com.calretra.base.databinding.ItemFormEdittextBindingImpl;
import com.calretra.base.databinding.ItemFormPhoneNumberBindingImpl;
import com.calretra.base.databinding.ItemFormSpinnerBindingImpl;
import com.calretra.base.databinding.ItemMallActionButtonBindingImpl;
import com.calretra.base.databinding.ItemMallEmptyBindingImpl;
import com.calretra.base.databinding.ItemMallHeaderBindingImpl;
import com.calretra.base.databinding.ItemMallLoaderBindingImpl;
import com.calretra.base.databinding.ItemMallMessageBindingImpl;
import com.calretra.base.databinding.ItemMallNearMeBindingImpl;
import com.calretra.base.databinding.ItemMallProductBindingImpl;
import com.calretra.base.databinding.ItemMallRadioBindingImpl;
import com.calretra.base.databinding.ItemOnBoardingBindingImpl;
import com.calretra.base.databinding.ItemPaymentCardBindingImpl;
import com.calretra.base.databinding.ItemSettingsOptionBindingImpl;
import com.calretra.base.databinding.ItemSspBlockCouponBindingImpl;
import com.calretra.base.databinding.ItemSspBlockDateFieldBindingImpl;
import com.calretra.base.databinding.ItemSspBlockDividerBindingImpl;
import com.calretra.base.databinding.ItemSspBlockEmptyBindingImpl;
import com.calretra.base.databinding.ItemSspBlockHeaderBindingImpl;
import com.calretra.base.databinding.ItemSspBlockHeaderWebviewBindingImpl;
import com.calretra.base.databinding.ItemSspBlockImageBindingImpl;
import com.calretra.base.databinding.ItemSspBlockLinkBindingImpl;
import com.calretra.base.databinding.ItemSspBlockParagraphBindingImpl;
import com.calretra.base.databinding.ItemSspBlockParagraphWebviewBindingImpl;
import com.calretra.base.databinding.ItemSspBlockSelectBindingImpl;
import com.calretra.base.databinding.ItemSspBlockTextInputBindingImpl;
import com.calretra.base.databinding.ItemSspBlockVideoBindingImpl;
import com.calretra.base.databinding.ItemStoreBindingImpl;
import com.calretra.base.databinding.ItemSummaryBindingImpl;
import com.calretra.base.databinding.ItemUseractivityActsubmissionBindingImpl;
import com.calretra.base.databinding.ItemUseractivityActsubmissionLegacyBindingImpl;
import com.calretra.base.databinding.ItemUseractivityOrderBindingImpl;
import com.calretra.base.databinding.LayoutMobileVerifiedBindingImpl;
import com.calretra.base.databinding.ProductCheckoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Resolves layout resource ids and root view tags to binding implementations for this module's 77
 * layouts. It also converts binding variable ids to names and lists the mappers this one depends
 * on. The state is three static tables filled once during class initialization and never modified
 * afterwards.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Switch numbers run from 1 to 77 with no gaps, and each names exactly one layout. No layout is
   * given 0, and that matters: SparseIntArray.get returns 0 for an absent key, so 0 stands for an
   * id that is not one of these layouts. A new layout needs four things that must agree: a fresh
   * positive number here, a put in the static block, a case in the single-view switch, and a tag
   * entry in InnerLayoutIdLookup. If the case is left out, a known id falls out of the switch and
   * returns null.
   */
  private static final int LAYOUT_BTNQUANTITY = 1;

  /**
   * Each constant only has to be unique and positive. The switch matches on the value, so
   * renumbering is harmless as long as the put in the static block and the case label keep using
   * the same constant name.
   */
  private static final int LAYOUT_BUYLAYOUT = 2;

  private static final int LAYOUT_CARDLAYOUT = 3;

  private static final int LAYOUT_FORMADDRESS = 4;

  private static final int LAYOUT_FORMCHECKOUT = 5;

  private static final int LAYOUT_FRAGMENTADDADDRESS = 6;

  private static final int LAYOUT_FRAGMENTADDADDRESSFULL = 7;

  private static final int LAYOUT_FRAGMENTADDPAYMENTCARD = 8;

  private static final int LAYOUT_FRAGMENTALERTS = 9;

  private static final int LAYOUT_FRAGMENTBUYCONFIRMATIONDIALOG = 10;

  private static final int LAYOUT_FRAGMENTCARTCHECKOUT = 11;

  private static final int LAYOUT_FRAGMENTCARTS = 12;

  private static final int LAYOUT_FRAGMENTCATEGORY = 13;

  private static final int LAYOUT_FRAGMENTEXTERNALURL = 14;

  private static final int LAYOUT_FRAGMENTINTHEAREA = 15;

  private static final int LAYOUT_FRAGMENTINTHEAREAMAP = 16;

  private static final int LAYOUT_FRAGMENTINFORMATION = 17;

  private static final int LAYOUT_FRAGMENTLOGINGETSTARTED = 18;

  private static final int LAYOUT_FRAGMENTMALL = 19;

  private static final int LAYOUT_FRAGMENTMORE = 20;

  private static final int LAYOUT_FRAGMENTNOTIFICATIONCENTER = 21;

  private static final int LAYOUT_FRAGMENTPAYMENTMETHODS = 22;

  private static final int LAYOUT_FRAGMENTPERSONALDETAILS = 23;

  private static final int LAYOUT_FRAGMENTPRODUCT = 24;

  private static final int LAYOUT_FRAGMENTSECUREPAYMENT = 25;

  private static final int LAYOUT_FRAGMENTSSPACTPAGEBUILDINGBLOCK = 26;

  private static final int LAYOUT_FRAGMENTSUBMISSIONSUMMARY = 27;

  private static final int LAYOUT_FRAGMENTTRANSACTIONPROCESSING = 28;

  private static final int LAYOUT_FRAGMENTUSERACTIVITYEVENTS = 29;

  /**
   * Numbers 30 to 32 belong to the include layouts. The switch treats them like every fragment or
   * item layout: a single root view and a single accepted tag.
   */
  private static final int LAYOUT_INCLUDEPERSONALDETAILSMERCHANTOPTIONSSECTION = 30;

  private static final int LAYOUT_INCLUDEPERSONALDETAILSNAMESECTION = 31;

  private static final int LAYOUT_INCLUDEPERSONALDETAILSNAMESECTIONALT = 32;

  private static final int LAYOUT_ITEMALERTACT = 33;

  private static final int LAYOUT_ITEMALERTCATEGORY = 34;

  private static final int LAYOUT_ITEMALERTGEOFENCE = 35;

  private static final int LAYOUT_ITEMALERTPRODUCT = 36;

  private static final int LAYOUT_ITEMCATEGORY = 37;

  private static final int LAYOUT_ITEMDISPLAYPRODUCTWITHCARTBUTTONS = 38;

  private static final int LAYOUT_ITEMDISPLAYPRODUCTWITHLABEL = 39;

  private static final int LAYOUT_ITEMFORMBUTTON = 40;

  private static final int LAYOUT_ITEMFORMCLICKABLERIGHTTEXT = 41;

  private static final int LAYOUT_ITEMFORMEDITTEXT = 42;

  private static final int LAYOUT_ITEMFORMPHONENUMBER = 43;

  private static final int LAYOUT_ITEMFORMSPINNER = 44;

  private static final int LAYOUT_ITEMMALLACTIONBUTTON = 45;

  private static final int LAYOUT_ITEMMALLEMPTY = 46;

  private static final int LAYOUT_ITEMMALLHEADER = 47;

  private static final int LAYOUT_ITEMMALLLOADER = 48;

  private static final int LAYOUT_ITEMMALLMESSAGE = 49;

  private static final int LAYOUT_ITEMMALLNEARME = 50;

  private static final int LAYOUT_ITEMMALLPRODUCT = 51;

  private static final int LAYOUT_ITEMMALLRADIO = 52;

  private static final int LAYOUT_ITEMONBOARDING = 53;

  private static final int LAYOUT_ITEMPAYMENTCARD = 54;

  private static final int LAYOUT_ITEMSETTINGSOPTION = 55;

  /**
   * Numbers 56 to 68 cover the item_ssp_block layouts. Each has its own case, so two block layouts
   * never share a binding class even when their names differ only by a suffix.
   */
  private static final int LAYOUT_ITEMSSPBLOCKCOUPON = 56;

  private static final int LAYOUT_ITEMSSPBLOCKDATEFIELD = 57;

  private static final int LAYOUT_ITEMSSPBLOCKDIVIDER = 58;

  private static final int LAYOUT_ITEMSSPBLOCKEMPTY = 59;

  private static final int LAYOUT_ITEMSSPBLOCKHEADER = 60;

  private static final int LAYOUT_ITEMSSPBLOCKHEADERWEBVIEW = 61;

  private static final int LAYOUT_ITEMSSPBLOCKIMAGE = 62;

  private static final int LAYOUT_ITEMSSPBLOCKLINK = 63;

  private static final int LAYOUT_ITEMSSPBLOCKPARAGRAPH = 64;

  private static final int LAYOUT_ITEMSSPBLOCKPARAGRAPHWEBVIEW = 65;

  private static final int LAYOUT_ITEMSSPBLOCKSELECT = 66;

  private static final int LAYOUT_ITEMSSPBLOCKTEXTINPUT = 67;

  private static final int LAYOUT_ITEMSSPBLOCKVIDEO = 68;

  private static final int LAYOUT_ITEMSTORE = 69;

  private static final int LAYOUT_ITEMSUMMARY = 70;

  private static final int LAYOUT_ITEMUSERACTIVITYACTSUBMISSION = 71;

  private static final int LAYOUT_ITEMUSERACTIVITYACTSUBMISSIONLEGACY = 72;

  private static final int LAYOUT_ITEMUSERACTIVITYORDER = 73;

  private static final int LAYOUT_LAYOUTMOBILEVERIFIED = 74;

  private static final int LAYOUT_PRODUCTCHECKOUT = 75;

  /**
   * Numbers 76 and 77 break the alphabetical run of the names above. Only uniqueness and agreement
   * with the switch matter, so the order of numbers carries no meaning for lookups.
   */
  private static final int LAYOUT_FRAGMENTLOCATIONPERMISSIONRATIONALE = 76;

  private static final int LAYOUT_FRAGMENTLOCATIONPERMISSIONRATIONALEAREYOUSURE = 77;

  /**
   * Translates R.layout resource ids, which are large and not contiguous, into the dense 1..77
   * numbers used as switch labels. For example, the id of R.layout.item_store maps to 69, while an
   * id from any other layout set maps to 0. The initial capacity of 77 equals the number of put
   * calls below, so filling the array needs no regrowth.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(77);

  static {
    // Each put pairs a layout's resource id with its switch number; looking up
    // R.layout.btn_quantity afterwards yields 1. If the same resource id were put twice, only the
    // later number would be kept and the earlier number's case could no longer be reached. The
    // block runs once, during class initialization, which the JVM completes before getDataBinder
    // can read the array.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.btn_quantity, LAYOUT_BTNQUANTITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.buy_layout, LAYOUT_BUYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.card_layout, LAYOUT_CARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.form_address, LAYOUT_FORMADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.form_checkout, LAYOUT_FORMCHECKOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.fragment_add_address, LAYOUT_FRAGMENTADDADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.fragment_add_address_full, LAYOUT_FRAGMENTADDADDRESSFULL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.fragment_add_payment_card, LAYOUT_FRAGMENTADDPAYMENTCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.fragment_alerts, LAYOUT_FRAGMENTALERTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.fragment_buy_confirmation_dialog, LAYOUT_FRAGMENTBUYCONFIRMATIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.fragment_cart_checkout, LAYOUT_FRAGMENTCARTCHECKOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.fragment_carts, LAYOUT_FRAGMENTCARTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.fragment_category, LAYOUT_FRAGMENTCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.fragment_external_url, LAYOUT_FRAGMENTEXTERNALURL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.fragment_in_the_area, LAYOUT_FRAGMENTINTHEAREA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.fragment_in_the_area_map, LAYOUT_FRAGMENTINTHEAREAMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.fragment_information, LAYOUT_FRAGMENTINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.fragment_login_get_started, LAYOUT_FRAGMENTLOGINGETSTARTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.fragment_mall, LAYOUT_FRAGMENTMALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.fragment_more, LAYOUT_FRAGMENTMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.fragment_notification_center, LAYOUT_FRAGMENTNOTIFICATIONCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.fragment_payment_methods, LAYOUT_FRAGMENTPAYMENTMETHODS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.fragment_personal_details, LAYOUT_FRAGMENTPERSONALDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.fragment_product, LAYOUT_FRAGMENTPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.fragment_secure_payment, LAYOUT_FRAGMENTSECUREPAYMENT);
    // Resource id to number 26. The same layout appears under
    // LAYOUT_FRAGMENTSSPACTPAGEBUILDINGBLOCK in the switch and under its tag string in
    // InnerLayoutIdLookup. All three entries must stay in step when the layout is renamed.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.fragment_ssp_act_page_building_block, LAYOUT_FRAGMENTSSPACTPAGEBUILDINGBLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.fragment_submission_summary, LAYOUT_FRAGMENTSUBMISSIONSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.fragment_transaction_processing, LAYOUT_FRAGMENTTRANSACTIONPROCESSING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.fragment_useractivity_events, LAYOUT_FRAGMENTUSERACTIVITYEVENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.include_personal_details_merchant_options_section, LAYOUT_INCLUDEPERSONALDETAILSMERCHANTOPTIONSSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.include_personal_details_name_section, LAYOUT_INCLUDEPERSONALDETAILSNAMESECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.include_personal_details_name_section_alt, LAYOUT_INCLUDEPERSONALDETAILSNAMESECTIONALT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_alert_act, LAYOUT_ITEMALERTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_alert_category, LAYOUT_ITEMALERTCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_alert_geofence, LAYOUT_ITEMALERTGEOFENCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_alert_product, LAYOUT_ITEMALERTPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_category, LAYOUT_ITEMCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_display_product_with_cart_buttons, LAYOUT_ITEMDISPLAYPRODUCTWITHCARTBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_display_product_with_label, LAYOUT_ITEMDISPLAYPRODUCTWITHLABEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_form_button, LAYOUT_ITEMFORMBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_form_clickable_right_text, LAYOUT_ITEMFORMCLICKABLERIGHTTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_form_edittext, LAYOUT_ITEMFORMEDITTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_form_phone_number, LAYOUT_ITEMFORMPHONENUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_form_spinner, LAYOUT_ITEMFORMSPINNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_mall_action_button, LAYOUT_ITEMMALLACTIONBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_mall_empty, LAYOUT_ITEMMALLEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_mall_header, LAYOUT_ITEMMALLHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_mall_loader, LAYOUT_ITEMMALLLOADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_mall_message, LAYOUT_ITEMMALLMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_mall_near_me, LAYOUT_ITEMMALLNEARME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_mall_product, LAYOUT_ITEMMALLPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_mall_radio, LAYOUT_ITEMMALLRADIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_on_boarding, LAYOUT_ITEMONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_payment_card, LAYOUT_ITEMPAYMENTCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_settings_option, LAYOUT_ITEMSETTINGSOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_ssp_block_coupon, LAYOUT_ITEMSSPBLOCKCOUPON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_ssp_block_date_field, LAYOUT_ITEMSSPBLOCKDATEFIELD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_ssp_block_divider, LAYOUT_ITEMSSPBLOCKDIVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_ssp_block_empty, LAYOUT_ITEMSSPBLOCKEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_ssp_block_header, LAYOUT_ITEMSSPBLOCKHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_ssp_block_header_webview, LAYOUT_ITEMSSPBLOCKHEADERWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_ssp_block_image, LAYOUT_ITEMSSPBLOCKIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_ssp_block_link, LAYOUT_ITEMSSPBLOCKLINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_ssp_block_paragraph, LAYOUT_ITEMSSPBLOCKPARAGRAPH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_ssp_block_paragraph_webview, LAYOUT_ITEMSSPBLOCKPARAGRAPHWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_ssp_block_select, LAYOUT_ITEMSSPBLOCKSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_ssp_block_text_input, LAYOUT_ITEMSSPBLOCKTEXTINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_ssp_block_video, LAYOUT_ITEMSSPBLOCKVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_store, LAYOUT_ITEMSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_summary, LAYOUT_ITEMSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_useractivity_actsubmission, LAYOUT_ITEMUSERACTIVITYACTSUBMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_useractivity_actsubmission_legacy, LAYOUT_ITEMUSERACTIVITYACTSUBMISSIONLEGACY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.item_useractivity_order, LAYOUT_ITEMUSERACTIVITYORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.layout_mobile_verified, LAYOUT_LAYOUTMOBILEVERIFIED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.product_checkout, LAYOUT_PRODUCTCHECKOUT);
    // These two entries come last here, in the switch and in the tag map, matching their numbers
    // 76 and 77 rather than name order. Lookups are by key, so their position has no effect.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.fragment_location_permission_rationale, LAYOUT_FRAGMENTLOCATIONPERMISSIONRATIONALE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calretra.base.R.layout.fragment_location_permission_rationale_are_you_sure, LAYOUT_FRAGMENTLOCATIONPERMISSIONRATIONALEAREYOUSURE);
  }

  /**
   * Builds the binding for one inflated root view. The method translates layoutId, rejects an
   * untagged root, and then lets the case for that layout compare the tag with its single accepted
   * string. The outcomes are a new binding for a match, IllegalArgumentException for a wrong tag,
   * RuntimeException for no tag, and null for an id this mapper does not know. A caller can read
   * the null as a sign that another mapper should be asked.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id that was never put into the table comes back as 0 and skips the whole block. For
    // example, an id not among the 77 layouts lands directly on the final return null without the
    // view ever being touched.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The test is greater than zero rather than non-zero. All assigned numbers are positive, so
    // the two agree here, and any value outside 1..77 is treated as unknown.
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to belong to this mapper. A layout from
      // elsewhere with an untagged root therefore gets null rather than the exception below.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag is reported before any case runs. Without this guard, each case would
        // still fail, because the literal's equals(null) is false, but with
        // IllegalArgumentException and the text Received: null instead of this message.
        throw new RuntimeException("view must have a tag");
      }
      // Each case calls equals on the string literal, not on the tag. A tag that is not a String,
      // such as an Integer, is simply unequal and leads to that case's IllegalArgumentException
      // rather than a ClassCastException. Every case ends in a return or a throw, so no case falls
      // through to the next.
      switch(localizedLayoutId) {
        case  LAYOUT_BTNQUANTITY: {
          // Trace: with layoutId = R.layout.btn_quantity the lookup gives 1, so this case runs. A
          // root tagged "layout/btn_quantity_0" produces BtnQuantityBindingImpl. A root tagged
          // "layout/buy_layout_0" throws here, even though that string is valid for number 2,
          // because the case is chosen by the id and not by the tag.
          if ("layout/btn_quantity_0".equals(tag)) {
            // component and view are passed straight through, so the binding constructor receives
            // the same root whose tag was just checked. A null component is handed on unchanged,
            // since nothing here inspects it.
            return new BtnQuantityBindingImpl(component, view);
          }
          // The message names the expected layout and appends the received tag through string
          // concatenation, which calls the tag's toString. This lets a mismatch between the id
          // passed in and the view's actual tag be seen in the exception text.
          throw new IllegalArgumentException("The tag for btn_quantity is invalid. Received: " + tag);
        }
        case  LAYOUT_BUYLAYOUT: {
          if ("layout/buy_layout_0".equals(tag)) {
            return new BuyLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for buy_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDLAYOUT: {
          if ("layout/card_layout_0".equals(tag)) {
            return new CardLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FORMADDRESS: {
          if ("layout/form_address_0".equals(tag)) {
            return new FormAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for form_address is invalid. Received: " + tag);
        }
        case  LAYOUT_FORMCHECKOUT: {
          if ("layout/form_checkout_0".equals(tag)) {
            return new FormCheckoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for form_checkout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDADDRESS: {
          // Exact equality keeps this layout apart from fragment_add_address_full. The tag
          // "layout/fragment_add_address_full_0" fails here even though it begins with this
          // layout's name, and it is accepted only in case 7.
          if ("layout/fragment_add_address_0".equals(tag)) {
            return new FragmentAddAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_address is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDADDRESSFULL: {
          if ("layout/fragment_add_address_full_0".equals(tag)) {
            return new FragmentAddAddressFullBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_address_full is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDPAYMENTCARD: {
          if ("layout/fragment_add_payment_card_0".equals(tag)) {
            return new FragmentAddPaymentCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_payment_card is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALERTS: {
          if ("layout/fragment_alerts_0".equals(tag)) {
            return new FragmentAlertsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_alerts is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBUYCONFIRMATIONDIALOG: {
          // Number 10. A dialog layout goes through the same single-root path as every other
          // layout here. Its tag must match in full, including the trailing part after the last
          // underscore.
          if ("layout/fragment_buy_confirmation_dialog_0".equals(tag)) {
            return new FragmentBuyConfirmationDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_buy_confirmation_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCARTCHECKOUT: {
          if ("layout/fragment_cart_checkout_0".equals(tag)) {
            return new FragmentCartCheckoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cart_checkout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCARTS: {
          if ("layout/fragment_carts_0".equals(tag)) {
            return new FragmentCartsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_carts is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCATEGORY: {
          if ("layout/fragment_category_0".equals(tag)) {
            return new FragmentCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_category is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEXTERNALURL: {
          if ("layout/fragment_external_url_0".equals(tag)) {
            return new FragmentExternalUrlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_external_url is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINTHEAREA: {
          // Number 15 accepts only "layout/fragment_in_the_area_0". The longer
          // "layout/fragment_in_the_area_map_0" is rejected here and belongs to case 16 just
          // below, so the two screens cannot be swapped by a prefix match.
          if ("layout/fragment_in_the_area_0".equals(tag)) {
            return new FragmentInTheAreaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_in_the_area is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINTHEAREAMAP: {
          // Case 16 is the counterpart of case 15. Passing R.layout.fragment_in_the_area_map with
          // a root tagged for fragment_in_the_area throws here instead of building the wrong
          // binding.
          if ("layout/fragment_in_the_area_map_0".equals(tag)) {
            return new FragmentInTheAreaMapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_in_the_area_map is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINFORMATION: {
          if ("layout/fragment_information_0".equals(tag)) {
            return new FragmentInformationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_information is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINGETSTARTED: {
          if ("layout/fragment_login_get_started_0".equals(tag)) {
            return new FragmentLoginGetStartedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_get_started is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMALL: {
          if ("layout/fragment_mall_0".equals(tag)) {
            return new FragmentMallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mall is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMORE: {
          if ("layout/fragment_more_0".equals(tag)) {
            return new FragmentMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_more is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOTIFICATIONCENTER: {
          if ("layout/fragment_notification_center_0".equals(tag)) {
            return new FragmentNotificationCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notification_center is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAYMENTMETHODS: {
          if ("layout/fragment_payment_methods_0".equals(tag)) {
            return new FragmentPaymentMethodsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_payment_methods is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPERSONALDETAILS: {
          if ("layout/fragment_personal_details_0".equals(tag)) {
            return new FragmentPersonalDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_personal_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRODUCT: {
          if ("layout/fragment_product_0".equals(tag)) {
            return new FragmentProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_product is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSECUREPAYMENT: {
          if ("layout/fragment_secure_payment_0".equals(tag)) {
            return new FragmentSecurePaymentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_secure_payment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSSPACTPAGEBUILDINGBLOCK: {
          // Number 26. The tag literal is the full layout name with the layout/ prefix and the _0
          // ending, which is the pattern every case and every key in InnerLayoutIdLookup follows.
          if ("layout/fragment_ssp_act_page_building_block_0".equals(tag)) {
            return new FragmentSspActPageBuildingBlockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ssp_act_page_building_block is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUBMISSIONSUMMARY: {
          if ("layout/fragment_submission_summary_0".equals(tag)) {
            return new FragmentSubmissionSummaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_submission_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRANSACTIONPROCESSING: {
          if ("layout/fragment_transaction_processing_0".equals(tag)) {
            return new FragmentTransactionProcessingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_transaction_processing is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERACTIVITYEVENTS: {
          if ("layout/fragment_useractivity_events_0".equals(tag)) {
            return new FragmentUseractivityEventsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_useractivity_events is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEPERSONALDETAILSMERCHANTOPTIONSSECTION: {
          // Number 30, an include layout. Its root is matched exactly like a fragment root: one
          // accepted tag, no fallback to another case.
          if ("layout/include_personal_details_merchant_options_section_0".equals(tag)) {
            return new IncludePersonalDetailsMerchantOptionsSectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_personal_details_merchant_options_section is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEPERSONALDETAILSNAMESECTION: {
          // Case 31 and case 32 differ only by the _alt ending.
          // "layout/include_personal_details_name_section_alt_0" fails this equals check and
          // builds IncludePersonalDetailsNameSectionAltBindingImpl only under number 32.
          if ("layout/include_personal_details_name_section_0".equals(tag)) {
            return new IncludePersonalDetailsNameSectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_personal_details_name_section is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEPERSONALDETAILSNAMESECTIONALT: {
          if ("layout/include_personal_details_name_section_alt_0".equals(tag)) {
            return new IncludePersonalDetailsNameSectionAltBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_personal_details_name_section_alt is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMALERTACT: {
          if ("layout/item_alert_act_0".equals(tag)) {
            return new ItemAlertActBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_alert_act is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMALERTCATEGORY: {
          if ("layout/item_alert_category_0".equals(tag)) {
            return new ItemAlertCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_alert_category is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMALERTGEOFENCE: {
          if ("layout/item_alert_geofence_0".equals(tag)) {
            return new ItemAlertGeofenceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_alert_geofence is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMALERTPRODUCT: {
          if ("layout/item_alert_product_0".equals(tag)) {
            return new ItemAlertProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_alert_product is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCATEGORY: {
          if ("layout/item_category_0".equals(tag)) {
            return new ItemCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_category is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDISPLAYPRODUCTWITHCARTBUTTONS: {
          // Number 38, and number 39 just below, share the item_display_product_with prefix. Each
          // constructs a different binding class, chosen by the id and confirmed by the exact tag.
          if ("layout/item_display_product_with_cart_buttons_0".equals(tag)) {
            return new ItemDisplayProductWithCartButtonsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_display_product_with_cart_buttons is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDISPLAYPRODUCTWITHLABEL: {
          if ("layout/item_display_product_with_label_0".equals(tag)) {
            return new ItemDisplayProductWithLabelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_display_product_with_label is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFORMBUTTON: {
          if ("layout/item_form_button_0".equals(tag)) {
            return new ItemFormButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_form_button is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFORMCLICKABLERIGHTTEXT: {
          if ("layout/item_form_clickable_right_text_0".equals(tag)) {
            return new ItemFormClickableRightTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_form_clickable_right_text is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFORMEDITTEXT: {
          if ("layout/item_form_edittext_0".equals(tag)) {
            return new ItemFormEdittextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_form_edittext is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFORMPHONENUMBER: {
          if ("layout/item_form_phone_number_0".equals(tag)) {
            return new ItemFormPhoneNumberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_form_phone_number is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFORMSPINNER: {
          if ("layout/item_form_spinner_0".equals(tag)) {
            return new ItemFormSpinnerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_form_spinner is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMALLACTIONBUTTON: {
          if ("layout/item_mall_action_button_0".equals(tag)) {
            return new ItemMallActionButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mall_action_button is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMALLEMPTY: {
          if ("layout/item_mall_empty_0".equals(tag)) {
            return new ItemMallEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mall_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMALLHEADER: {
          if ("layout/item_mall_header_0".equals(tag)) {
            return new ItemMallHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mall_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMALLLOADER: {
          // Number 48. Each of the item_mall cases from 45 to 52 follows the same rule: the id
          // chooses the case and the tag only confirms it. A mall item root inflated from another
          // mall layout throws here rather than being rebound.
          if ("layout/item_mall_loader_0".equals(tag)) {
            return new ItemMallLoaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mall_loader is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMALLMESSAGE: {
          if ("layout/item_mall_message_0".equals(tag)) {
            return new ItemMallMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mall_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMALLNEARME: {
          if ("layout/item_mall_near_me_0".equals(tag)) {
            return new ItemMallNearMeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mall_near_me is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMALLPRODUCT: {
          if ("layout/item_mall_product_0".equals(tag)) {
            return new ItemMallProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mall_product is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMALLRADIO: {
          if ("layout/item_mall_radio_0".equals(tag)) {
            return new ItemMallRadioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_mall_radio is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMONBOARDING: {
          if ("layout/item_on_boarding_0".equals(tag)) {
            return new ItemOnBoardingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_on_boarding is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPAYMENTCARD: {
          if ("layout/item_payment_card_0".equals(tag)) {
            return new ItemPaymentCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_payment_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSETTINGSOPTION: {
          if ("layout/item_settings_option_0".equals(tag)) {
            return new ItemSettingsOptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_settings_option is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSSPBLOCKCOUPON: {
          // Number 56, the first of the ssp block item cases. The thirteen cases up to number 68
          // each build their own binding class, with no shared fallback among them.
          if ("layout/item_ssp_block_coupon_0".equals(tag)) {
            return new ItemSspBlockCouponBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ssp_block_coupon is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSSPBLOCKDATEFIELD: {
          if ("layout/item_ssp_block_date_field_0".equals(tag)) {
            return new ItemSspBlockDateFieldBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ssp_block_date_field is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSSPBLOCKDIVIDER: {
          if ("layout/item_ssp_block_divider_0".equals(tag)) {
            return new ItemSspBlockDividerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ssp_block_divider is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSSPBLOCKEMPTY: {
          if ("layout/item_ssp_block_empty_0".equals(tag)) {
            return new ItemSspBlockEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ssp_block_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSSPBLOCKHEADER: {
          // Number 60 accepts only the plain header tag. "layout/item_ssp_block_header_webview_0"
          // fails here and is handled by number 61 with ItemSspBlockHeaderWebviewBindingImpl.
          if ("layout/item_ssp_block_header_0".equals(tag)) {
            return new ItemSspBlockHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ssp_block_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSSPBLOCKHEADERWEBVIEW: {
          if ("layout/item_ssp_block_header_webview_0".equals(tag)) {
            return new ItemSspBlockHeaderWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ssp_block_header_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSSPBLOCKIMAGE: {
          if ("layout/item_ssp_block_image_0".equals(tag)) {
            return new ItemSspBlockImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ssp_block_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSSPBLOCKLINK: {
          if ("layout/item_ssp_block_link_0".equals(tag)) {
            return new ItemSspBlockLinkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ssp_block_link is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSSPBLOCKPARAGRAPH: {
          // Number 64 and number 65 form another pair separated only by the _webview ending.
          // Equality on the whole string sends each root to its own binding class.
          if ("layout/item_ssp_block_paragraph_0".equals(tag)) {
            return new ItemSspBlockParagraphBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ssp_block_paragraph is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSSPBLOCKPARAGRAPHWEBVIEW: {
          if ("layout/item_ssp_block_paragraph_webview_0".equals(tag)) {
            return new ItemSspBlockParagraphWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ssp_block_paragraph_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSSPBLOCKSELECT: {
          if ("layout/item_ssp_block_select_0".equals(tag)) {
            return new ItemSspBlockSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ssp_block_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSSPBLOCKTEXTINPUT: {
          if ("layout/item_ssp_block_text_input_0".equals(tag)) {
            return new ItemSspBlockTextInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ssp_block_text_input is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSSPBLOCKVIDEO: {
          if ("layout/item_ssp_block_video_0".equals(tag)) {
            return new ItemSspBlockVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ssp_block_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTORE: {
          // Number 69. The tag literal and the resource id for item_store also appear as a key and
          // value in InnerLayoutIdLookup. getLayoutId("layout/item_store_0") therefore returns the
          // very id that selects this case.
          if ("layout/item_store_0".equals(tag)) {
            return new ItemStoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_store is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUMMARY: {
          if ("layout/item_summary_0".equals(tag)) {
            return new ItemSummaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUSERACTIVITYACTSUBMISSION: {
          // Number 71 rejects "layout/item_useractivity_actsubmission_legacy_0", which is accepted
          // only by number 72 below with ItemUseractivityActsubmissionLegacyBindingImpl.
          if ("layout/item_useractivity_actsubmission_0".equals(tag)) {
            return new ItemUseractivityActsubmissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_useractivity_actsubmission is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUSERACTIVITYACTSUBMISSIONLEGACY: {
          if ("layout/item_useractivity_actsubmission_legacy_0".equals(tag)) {
            return new ItemUseractivityActsubmissionLegacyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_useractivity_actsubmission_legacy is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUSERACTIVITYORDER: {
          if ("layout/item_useractivity_order_0".equals(tag)) {
            return new ItemUseractivityOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_useractivity_order is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMOBILEVERIFIED: {
          if ("layout/layout_mobile_verified_0".equals(tag)) {
            return new LayoutMobileVerifiedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_mobile_verified is invalid. Received: " + tag);
        }
        case  LAYOUT_PRODUCTCHECKOUT: {
          // Number 75. Although its name resembles form_checkout and fragment_cart_checkout, this
          // case accepts only "layout/product_checkout_0", and those layouts have their own
          // numbers 5 and 11.
          if ("layout/product_checkout_0".equals(tag)) {
            return new ProductCheckoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_checkout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOCATIONPERMISSIONRATIONALE: {
          // Number 76 accepts only the shorter tag. The tag ending in _are_you_sure_0 fails here
          // and is matched by number 77 in the last case.
          if ("layout/fragment_location_permission_rationale_0".equals(tag)) {
            return new FragmentLocationPermissionRationaleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_location_permission_rationale is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOCATIONPERMISSIONRATIONALEAREYOUSURE: {
          // The last case, number 77. After it the switch ends, and because every case returns or
          // throws, control reaches the final return only for ids outside 1..77.
          if ("layout/fragment_location_permission_rationale_are_you_sure_0".equals(tag)) {
            return new FragmentLocationPermissionRationaleAreYouSureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_location_permission_rationale_are_you_sure is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not one of this mapper's 77 layouts, since every matching
    // case either returns or throws. A null result tells the caller this mapper has no binding for
    // the id.
    return null;
  }

  /**
   * Handles layouts that inflate into several root views, reading the tag from the first one. A
   * null or empty array returns null before any lookup, so views[0] is never read out of range.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view overload: an unknown id gives 0 and goes straight to the
    // final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected. A null element at index 0 would throw NullPointerException
      // from getTag, and later elements are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // As in the single-view overload, a known id with an untagged first view throws instead of
        // returning null.
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases. For a known id with a tagged first view, control leaves the
      // switch and the method returns null, so the missing-tag exception is the only other outcome
      // for a known id.
      switch(localizedLayoutId) {
      }
    }
    // Reached for unknown ids, for null or empty arrays having already returned above, and, as
    // traced, for known ids with a tagged first view.
    return null;
  }

  /**
   * Reverses the tag check in getDataBinder by turning a root view's tag string into the layout's
   * resource id. Null and unrecognised tags both give 0, which Android never uses as a valid
   * resource id, so 0 means not found.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning here happens before sKeys is touched. A null tag therefore neither triggers
    // InnerLayoutIdLookup's initialization nor reaches HashMap.get.
    if (tag == null) {
      return 0;
    }
    // First access to InnerLayoutIdLookup.sKeys runs that nested class's initialization, so the 77
    // string entries are built only when a tag lookup is needed. For example,
    // "layout/item_mall_radio_0" returns R.layout.item_mall_radio, while
    // "layout/item_mall_radio_1" is absent and returns 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only after the null check; unboxing a null Integer would throw
    // NullPointerException. Every stored value is a resource id and so is non-zero, which keeps 0
    // free to mean not found.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name for a number, or null for any number outside 0..11, since
   * SparseArray.get yields null for a missing key. For example, 6 gives "model", 11 gives
   * "viewModel", and 12 or -1 give null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As in getLayoutId, the first call initializes InnerBrLookup on demand. Unlike getLayoutId,
    // there is no guard, because an int argument cannot be null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a fresh list on each call, holding new instances of the two mappers this module relies
   * on: the library's baseAdapters mapper and the mapper from the sibling common package. Nothing
   * is cached, so repeated calls return distinct lists and distinct mapper objects.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two adds below. Adding a third dependency still works, but the
    // list then has to grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The order of the adds fixes the order of the returned list, with the baseAdapters mapper
    // first and the common package's mapper second.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.calretra.common.DataBinderMapperImpl());
    return result;
  }

  /**
   * Because this table sits in a nested class, Java initializes it on the first access to sKeys,
   * that is, the first convertBrIdToString call, and not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 12 equals the number of puts. Keys are 0 through 11 with no gaps and are
     * added in ascending order, so each put appends at the end of SparseArray's sorted key array
     * and get finds keys by binary search.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(12);

    static {
      // Key 0 holds a name that sorts ahead of the others. Keys 1 to 11 follow in alphabetical
      // order of their names. A repeated key would overwrite the earlier name rather than add a
      // second one.
      sKeys.put(0, "_all");
      sKeys.put(1, "backgroundColor");
      sKeys.put(2, "blockWrapper");
      sKeys.put(3, "cardModel");
      sKeys.put(4, "item");
      sKeys.put(5, "listener");
      sKeys.put(6, "model");
      sKeys.put(7, "pagerAdapter");
      sKeys.put(8, "passwordModel");
      sKeys.put(9, "showSectionTitle");
      sKeys.put(10, "showUpdateBtn");
      // The highest key is 11. Any larger number passed to convertBrIdToString gets null.
      sKeys.put(11, "viewModel");
    }
  }

  /**
   * Uses the same on-demand initialization as InnerBrLookup: the string map is built on the first
   * getLayoutId call that receives a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds one entry for each of the 77 layouts in INTERNAL_LAYOUT_ID_LOOKUP, with an initial
     * capacity of 77. HashMap resizes once its size exceeds three quarters of its capacity, so the
     * table may grow once while being filled. Lookups stay correct either way.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(77);

    static {
      // Each key is exactly the string that one case in getDataBinder accepts, and each value is
      // the resource id that INTERNAL_LAYOUT_ID_LOOKUP maps to that same layout. So
      // getDataBinder(component, view, getLayoutId(tag)) always selects the case whose check that
      // tag passes. A key that differed from its case's literal would break this round trip.
      sKeys.put("layout/btn_quantity_0", com.calretra.base.R.layout.btn_quantity);
      sKeys.put("layout/buy_layout_0", com.calretra.base.R.layout.buy_layout);
      sKeys.put("layout/card_layout_0", com.calretra.base.R.layout.card_layout);
      sKeys.put("layout/form_address_0", com.calretra.base.R.layout.form_address);
      sKeys.put("layout/form_checkout_0", com.calretra.base.R.layout.form_checkout);
      sKeys.put("layout/fragment_add_address_0", com.calretra.base.R.layout.fragment_add_address);
      sKeys.put("layout/fragment_add_address_full_0", com.calretra.base.R.layout.fragment_add_address_full);
      sKeys.put("layout/fragment_add_payment_card_0", com.calretra.base.R.layout.fragment_add_payment_card);
      sKeys.put("layout/fragment_alerts_0", com.calretra.base.R.layout.fragment_alerts);
      sKeys.put("layout/fragment_buy_confirmation_dialog_0", com.calretra.base.R.layout.fragment_buy_confirmation_dialog);
      sKeys.put("layout/fragment_cart_checkout_0", com.calretra.base.R.layout.fragment_cart_checkout);
      sKeys.put("layout/fragment_carts_0", com.calretra.base.R.layout.fragment_carts);
      sKeys.put("layout/fragment_category_0", com.calretra.base.R.layout.fragment_category);
      sKeys.put("layout/fragment_external_url_0", com.calretra.base.R.layout.fragment_external_url);
      sKeys.put("layout/fragment_in_the_area_0", com.calretra.base.R.layout.fragment_in_the_area);
      sKeys.put("layout/fragment_in_the_area_map_0", com.calretra.base.R.layout.fragment_in_the_area_map);
      sKeys.put("layout/fragment_information_0", com.calretra.base.R.layout.fragment_information);
      sKeys.put("layout/fragment_login_get_started_0", com.calretra.base.R.layout.fragment_login_get_started);
      sKeys.put("layout/fragment_mall_0", com.calretra.base.R.layout.fragment_mall);
      sKeys.put("layout/fragment_more_0", com.calretra.base.R.layout.fragment_more);
      sKeys.put("layout/fragment_notification_center_0", com.calretra.base.R.layout.fragment_notification_center);
      sKeys.put("layout/fragment_payment_methods_0", com.calretra.base.R.layout.fragment_payment_methods);
      sKeys.put("layout/fragment_personal_details_0", com.calretra.base.R.layout.fragment_personal_details);
      sKeys.put("layout/fragment_product_0", com.calretra.base.R.layout.fragment_product);
      sKeys.put("layout/fragment_secure_payment_0", com.calretra.base.R.layout.fragment_secure_payment);
      sKeys.put("layout/fragment_ssp_act_page_building_block_0", com.calretra.base.R.layout.fragment_ssp_act_page_building_block);
      sKeys.put("layout/fragment_submission_summary_0", com.calretra.base.R.layout.fragment_submission_summary);
      sKeys.put("layout/fragment_transaction_processing_0", com.calretra.base.R.layout.fragment_transaction_processing);
      sKeys.put("layout/fragment_useractivity_events_0", com.calretra.base.R.layout.fragment_useractivity_events);
      // The longest key in the map. HashMap hashes the whole string, so its length makes no
      // difference to which entry is found; only exact equality with the view's tag does.
      sKeys.put("layout/include_personal_details_merchant_options_section_0", com.calretra.base.R.layout.include_personal_details_merchant_options_section);
      sKeys.put("layout/include_personal_details_name_section_0", com.calretra.base.R.layout.include_personal_details_name_section);
      sKeys.put("layout/include_personal_details_name_section_alt_0", com.calretra.base.R.layout.include_personal_details_name_section_alt);
      sKeys.put("layout/item_alert_act_0", com.calretra.base.R.layout.item_alert_act);
      sKeys.put("layout/item_alert_category_0", com.calretra.base.R.layout.item_alert_category);
      sKeys.put("layout/item_alert_geofence_0", com.calretra.base.R.layout.item_alert_geofence);
      sKeys.put("layout/item_alert_product_0", com.calretra.base.R.layout.item_alert_product);
      sKeys.put("layout/item_category_0", com.calretra.base.R.layout.item_category);
      sKeys.put("layout/item_display_product_with_cart_buttons_0", com.calretra.base.R.layout.item_display_product_with_cart_buttons);
      sKeys.put("layout/item_display_product_with_label_0", com.calretra.base.R.layout.item_display_product_with_label);
      sKeys.put("layout/item_form_button_0", com.calretra.base.R.layout.item_form_button);
      sKeys.put("layout/item_form_clickable_right_text_0", com.calretra.base.R.layout.item_form_clickable_right_text);
      sKeys.put("layout/item_form_edittext_0", com.calretra.base.R.layout.item_form_edittext);
      sKeys.put("layout/item_form_phone_number_0", com.calretra.base.R.layout.item_form_phone_number);
      sKeys.put("layout/item_form_spinner_0", com.calretra.base.R.layout.item_form_spinner);
      sKeys.put("layout/item_mall_action_button_0", com.calretra.base.R.layout.item_mall_action_button);
      sKeys.put("layout/item_mall_empty_0", com.calretra.base.R.layout.item_mall_empty);
      sKeys.put("layout/item_mall_header_0", com.calretra.base.R.layout.item_mall_header);
      sKeys.put("layout/item_mall_loader_0", com.calretra.base.R.layout.item_mall_loader);
      sKeys.put("layout/item_mall_message_0", com.calretra.base.R.layout.item_mall_message);
      sKeys.put("layout/item_mall_near_me_0", com.calretra.base.R.layout.item_mall_near_me);
      sKeys.put("layout/item_mall_product_0", com.calretra.base.R.layout.item_mall_product);
      sKeys.put("layout/item_mall_radio_0", com.calretra.base.R.layout.item_mall_radio);
      sKeys.put("layout/item_on_boarding_0", com.calretra.base.R.layout.item_on_boarding);
      sKeys.put("layout/item_payment_card_0", com.calretra.base.R.layout.item_payment_card);
      sKeys.put("layout/item_settings_option_0", com.calretra.base.R.layout.item_settings_option);
      sKeys.put("layout/item_ssp_block_coupon_0", com.calretra.base.R.layout.item_ssp_block_coupon);
      sKeys.put("layout/item_ssp_block_date_field_0", com.calretra.base.R.layout.item_ssp_block_date_field);
      sKeys.put("layout/item_ssp_block_divider_0", com.calretra.base.R.layout.item_ssp_block_divider);
      sKeys.put("layout/item_ssp_block_empty_0", com.calretra.base.R.layout.item_ssp_block_empty);
      sKeys.put("layout/item_ssp_block_header_0", com.calretra.base.R.layout.item_ssp_block_header);
      sKeys.put("layout/item_ssp_block_header_webview_0", com.calretra.base.R.layout.item_ssp_block_header_webview);
      sKeys.put("layout/item_ssp_block_image_0", com.calretra.base.R.layout.item_ssp_block_image);
      sKeys.put("layout/item_ssp_block_link_0", com.calretra.base.R.layout.item_ssp_block_link);
      sKeys.put("layout/item_ssp_block_paragraph_0", com.calretra.base.R.layout.item_ssp_block_paragraph);
      sKeys.put("layout/item_ssp_block_paragraph_webview_0", com.calretra.base.R.layout.item_ssp_block_paragraph_webview);
      sKeys.put("layout/item_ssp_block_select_0", com.calretra.base.R.layout.item_ssp_block_select);
      sKeys.put("layout/item_ssp_block_text_input_0", com.calretra.base.R.layout.item_ssp_block_text_input);
      sKeys.put("layout/item_ssp_block_video_0", com.calretra.base.R.layout.item_ssp_block_video);
      sKeys.put("layout/item_store_0", com.calretra.base.R.layout.item_store);
      sKeys.put("layout/item_summary_0", com.calretra.base.R.layout.item_summary);
      sKeys.put("layout/item_useractivity_actsubmission_0", com.calretra.base.R.layout.item_useractivity_actsubmission);
      sKeys.put("layout/item_useractivity_actsubmission_legacy_0", com.calretra.base.R.layout.item_useractivity_actsubmission_legacy);
      sKeys.put("layout/item_useractivity_order_0", com.calretra.base.R.layout.item_useractivity_order);
      sKeys.put("layout/layout_mobile_verified_0", com.calretra.base.R.layout.layout_mobile_verified);
      sKeys.put("layout/product_checkout_0", com.calretra.base.R.layout.product_checkout);
      // As in the other two tables, the two location permission layouts come last. Entry order in
      // a HashMap has no effect on lookups.
      sKeys.put("layout/fragment_location_permission_rationale_0", com.calretra.base.R.layout.fragment_location_permission_rationale);
      sKeys.put("layout/fragment_location_permission_rationale_are_you_sure_0", com.calretra.base.R.layout.fragment_location_permission_rationale_are_you_sure);
    }
  }
}
