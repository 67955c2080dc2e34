/*
 * Picks the binding class for a layout by using two facts together: the layout resource id, and
 * the tag on the inflated root view. It handles two layouts, fragment_in_the_area_page and
 * item_in_the_area. A layout id is first folded into a small local number through
 * INTERNAL_LAYOUT_ID_LOOKUP. The root's tag must then equal the expected "layout/<name>_0" string
 * before the matching BindingImpl is constructed. Two reverse tables turn a tag back into a layout
 * id and a BR number back into its name. collectDependencies lists three further mappers: the base
 * adapters library, and the base and common packages.
 */
package com.calretra.in_the_area_ssp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calretra.in_the_area_ssp.databinding.FragmentInTheAreaPageBindingImpl;
import com.calretra.in_the_area_ssp.databinding.ItemInTheAreaBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTINTHEAREAPAGE = 1;

  private static final int LAYOUT_ITEMINTHEAREA = 2;

  /**
   * SparseIntArray.get returns 0 for an absent key, so 0 is never used as a local constant, and
   * the > 0 tests below mean "a layout of this module".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_in_the_area_page, LAYOUT_FRAGMENTINTHEAREAPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_in_the_area, LAYOUT_ITEMINTHEAREA);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id from a layout not registered here gives 0 and falls through to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Example: a root tagged "layout/item_in_the_area_0" with layout id item_in_the_area builds
      // ItemInTheAreaBindingImpl. A root with no tag throws RuntimeException. Any other tag throws
      // IllegalArgumentException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTINTHEAREAPAGE: {
          if ("layout/fragment_in_the_area_page_0".equals(tag)) {
            return new FragmentInTheAreaPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_in_the_area_page is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINTHEAREA: {
          if ("layout/item_in_the_area_0".equals(tag)) {
            return new ItemInTheAreaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_in_the_area is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null before any lookup. For a known layout, only an untagged
    // first view throws; every other path ends in null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0 rather than an exception.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // An id outside 0 to 12 gives null from SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.calretra.base.DataBinderMapperImpl());
    result.add(new com.calretra.common.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested static holder, so the map is built on the first getLayoutId call. Its keys are the
   * same tag strings that getDataBinder compares against.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/fragment_in_the_area_page_0", com.calretra.in_the_area_ssp.R.layout.fragment_in_the_area_page);
      sKeys.put("layout/item_in_the_area_0", com.calretra.in_the_area_ssp.R.layout.item_in_the_area);
    }
  }

  /**
   * Each index must equal the BR constant of the same name, or convertBrIdToString reports the
   * wrong name.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(13);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "backgroundColor");
      sKeys.put(2, "blockWrapper");
      sKeys.put(3, "cardModel");
      sKeys.put(4, "inTheAreaItem");
      sKeys.put(5, "item");
      sKeys.put(6, "listener");
      sKeys.put(7, "model");
      sKeys.put(8, "pagerAdapter");
      sKeys.put(9, "passwordModel");
      sKeys.put(10, "showSectionTitle");
      sKeys.put(11, "showUpdateBtn");
      sKeys.put(12, "viewModel");
    }
  }
}
