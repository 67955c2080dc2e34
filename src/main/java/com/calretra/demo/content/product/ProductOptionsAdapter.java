/*
 * Shows a product's options in a RecyclerView, one row per option item, using three kinds of row:
 * an expandable value list, a free-text field and a date row. getItemViewType turns each item's
 * type into its enum ordinal, and onCreateViewHolder turns that ordinal back into a type to pick
 * the layout and holder. bind then fills the row. Each row writes the user's choice straight into
 * the bound item and then reports it through the AdapterListener, which only logs until
 * setAdapterListener replaces it. Every callback looks the item up by the holder's current adapter
 * position and does nothing while that position is negative.
 */
package com.calretra.demo.content.product;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.calretra.base.R;
import com.calretra.demo.content.product.item.ProductBaseOptionItem;
import com.calretra.demo.content.product.item.ProductCustomDateOptionItem;
import com.calretra.demo.content.product.item.ProductCustomDropdownOptionItem;
import com.calretra.demo.content.product.item.ProductCustomTextOptionItem;
import com.calretra.demo.content.product.item.ProductOptionItem;
import com.calretra.demo.utilities.DateUtilKt;
import com.calretra.demo.utilities.ListViewUtils;

import net.cachapa.expandablelayout.ExpandableLayout;

import timber.log.Timber;

public class ProductOptionsAdapter extends ListAdapter<ProductBaseOptionItem, ProductOptionsAdapter.ViewHolder>{
    private static final String TAG = ProductOptionsAdapter.class.getName();

    /**
     * Default listener that only logs with Timber, so rows can call adapterListener without a null
     * check before setAdapterListener is used.
     */
    private AdapterListener adapterListener = new AdapterListener() {
        @Override
        public void onClick(ProductOptionsAdapter.ViewHolder holder, ProductBaseOptionItem item) {
            Timber.d("onClick: " + holder + ", item: " + item.toString());
        }

        @Override
        public void onOptionValueSelected(ProductBaseOptionItem item, int position) {
            Timber.d("onOptionValueSelected: " + position + ", item: " + item.toString());
        }

        @Override
        public void afterTextChanged(ProductCustomTextOptionItem item, int position, Editable editable) {
            Timber.d("afterTextChanged: " + position + ", item: " + item.toString() + ", editable: " + editable);
        }
    };

    /**
     * Holders read this field when an event happens, so the new listener also applies to rows that
     * were created earlier.
     */
    public void setAdapterListener(AdapterListener listener) {
        this.adapterListener = listener;
    }

    public ProductOptionsAdapter() {
        // When submitList hands in a new list, items are compared with
        // ProductOptionItemDiffCallback, and rows are rebound according to what that callback
        // reports as changed.
        super(new ProductOptionItemDiffCallback());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is the ordinal returned by getItemViewType, so values()[viewType] recovers
        // the same type, and both methods must keep using ordinal for this round trip to hold.
        // DROPDOWN and any other type get the dropdown layout and holder.
        ProductBaseOptionItem.Type type = ProductBaseOptionItem.Type.values()[viewType];

        switch (type) {
            case TEXT:
                View textLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_option_custom_text, parent, false);
                return new ViewHolderCustomText(textLayout);
            case DATE:
                View dateLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_option_custom_date, parent, false);
                return new ViewHolderCustomDate(dateLayout);
            case DROPDOWN:
            default:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_option, parent, false);
                return new ViewHolderDropdown(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProductBaseOptionItem productBaseOptionItem = getItem(position);
        // The position is passed along so that dropdown rows can hand it to their value adapter.
        holder.bind(productBaseOptionItem, position);
    }

    @Override
    public int getItemViewType(int position) {
        ProductBaseOptionItem productBaseOptionItem = getItem(position);
        return productBaseOptionItem.type.ordinal();
    }

    /**
     * Base for every row holder. It keeps the row's Context for colours and adapters, and
     * subclasses fill the row in bind.
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder {

        protected final Context context;

        public ViewHolder(View itemView) {
            super(itemView);
            this.context = itemView.getContext();
        }

        public abstract void bind(ProductBaseOptionItem productBaseOptionItem, int position);
    }

    /**
     * Row for an item chosen from a list. Tapping the header opens or closes the list, and picking
     * a value comes back through onOptionValueSelected.
     */
    private class ViewHolderDropdown extends ViewHolder implements ProductOptionValuesAdapter.OptionValueSelectedListener {
        final RelativeLayout container;
        final TextView optionTitle;
        final ExpandableLayout expandableLayout;
        final ListView optionValueListView;

        ViewHolderDropdown(View v) {
            super(v);
            container = v.findViewById(R.id.product_option_container);
            optionTitle = v.findViewById(R.id.product_option_title);
            expandableLayout = v.findViewById(R.id.product_option_expandable_layout);
            optionValueListView = v.findViewById(R.id.product_option_values_list);

            container.setOnClickListener(view -> {
                // getAdapterPosition is negative (NO_POSITION) while the row has no place in the
                // adapter, for example during removal, so such taps are ignored.
                if (getAdapterPosition() >= 0) {
                    expandableLayout.toggle();
                }
            });
        }

        public void bind(ProductBaseOptionItem productBaseOptionItem, int position) {
            // The title is set as a hint, so it shows whenever the text is empty. A fresh value
            // adapter is built on every bind because a reused holder may now show a different
            // option.
            optionTitle.setHint(productBaseOptionItem.title);
            if(productBaseOptionItem instanceof ProductOptionItem) {
                ProductOptionItem item = (ProductOptionItem) productBaseOptionItem;
                ProductOptionValuesAdapter optionValuesAdapter =
                        new ProductOptionValuesAdapter<>(expandableLayout, context, R.layout.item_product_option_value, item.availableValues, this, position);
                optionValueListView.setAdapter(optionValuesAdapter);
                updateViewState(item);
            } else if(productBaseOptionItem instanceof ProductCustomDropdownOptionItem) {
                ProductCustomDropdownOptionItem item = (ProductCustomDropdownOptionItem) productBaseOptionItem;
                ProductOptionValuesAdapter optionValuesAdapter =
                        new ProductOptionValuesAdapter<>(expandableLayout, context, R.layout.item_product_option_value, item.availableValues, this, position);
                optionValueListView.setAdapter(optionValuesAdapter);
                updateViewState(item);
            }
            // Sizes the list from its children, so it must run after setAdapter has installed the
            // new values.
            ListViewUtils.justifyListViewHeightBasedOnChildren(optionValueListView, TAG);
        }

        private void updateViewState(ProductOptionItem item) {
            // A required option with no value clears the text so the red title hint shows.
            // Otherwise the text reads title, colon and the chosen value's label, and the hint
            // colour is grey.
            if (item.isRequired && item.selectedValue == null) {
                optionTitle.setText("");
                optionTitle.setHintTextColor(context.getResources().getColor(R.color.red_gradient_end));
            } else {
                optionTitle.setText(item.title + ": " + item.selectedValue.value.getLabel());
                optionTitle.setHintTextColor(context.getResources().getColor(R.color.dark_grey));
            }
        }


        private void updateViewState(ProductCustomDropdownOptionItem item) {
            // Same rule as above, except that "no value" here means selectedText() is null or
            // empty.
            if (item.isRequired && TextUtils.isEmpty(item.selectedText())) {
                optionTitle.setText("");
                optionTitle.setHintTextColor(context.getResources().getColor(R.color.red_gradient_end));
            } else {
                optionTitle.setText(item.title + ": " + item.selectedText());
                optionTitle.setHintTextColor(context.getResources().getColor(R.color.dark_grey));
            }
        }

        @Override
        public void onOptionValueSelected(int parentOptionPosition, int position) {
            // The item is read by the holder's current adapter position rather than by the passed
            // parent position, so a row that has moved since bind still updates the right item.
            // position is the index of the tapped value.
            int adapterPosition = getAdapterPosition();
            if (adapterPosition >= 0 && position >= 0) {
                ProductBaseOptionItem item = getItem(adapterPosition);

                if(item instanceof ProductCustomDropdownOptionItem) {
                    ProductCustomDropdownOptionItem customDropdownItem =  (ProductCustomDropdownOptionItem) item;
                    // An index past the end keeps the old selection, but the title is still
                    // refreshed and the listener is still told.
                    if(customDropdownItem.availableValues.size() > position) {
                        customDropdownItem.selectedValue = customDropdownItem.availableValues.get(position);
                    }
                    updateViewState((ProductCustomDropdownOptionItem) item);
                    adapterListener.onOptionValueSelected(customDropdownItem, position);
                } else if(item instanceof ProductOptionItem) {
                    ProductOptionItem optionItem = (ProductOptionItem) item;
                    optionItem.selectedValue = optionItem.availableValues.get(position);
                    updateViewState(optionItem);
                    adapterListener.onOptionValueSelected(optionItem, position);
                }
            }
        }

    }

    /**
     * Row with a free-text field. Every edit is copied into the item, recoloured and reported to
     * the listener with the row position.
     */
    private class ViewHolderCustomText extends ViewHolder {
        final RelativeLayout container;
        final EditText customText;

        private final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                int adapterPosition = getAdapterPosition();
                // Returning early on a negative position keeps the cast and the write away from a
                // row that is not in the adapter.
                if (adapterPosition < 0) {
                    return;
                }
                ProductCustomTextOptionItem item = (ProductCustomTextOptionItem) getItem(adapterPosition);
                // The text is stored before the colour check because updateHintColor reads
                // item.text.
                item.text = s.toString();
                updateHintColor(item);
                adapterListener.afterTextChanged(item, adapterPosition, s);
            }
        };

        ViewHolderCustomText(View v) {
            super(v);
            container = v.findViewById(R.id.product_option_container);
            customText = v.findViewById(R.id.product_option_custom_text);
            // The watcher is attached once per holder rather than once per bind, so reused rows
            // never stack watchers.
            customText.addTextChangedListener(textWatcher);
            // The keyboard shows a Next action, and setRawInputType sets plain text as the field's
            // input type.
            customText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            customText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        }

        public void bind(ProductBaseOptionItem productBaseOptionItem, int position) {
            if (productBaseOptionItem instanceof ProductCustomTextOptionItem) {
                ProductCustomTextOptionItem item = (ProductCustomTextOptionItem) productBaseOptionItem;
                // setText also runs textWatcher, so binding writes the text back into the item and
                // reports it to the listener when the holder has an adapter position.
                customText.setText(item.text);
                customText.setHint(productBaseOptionItem.title);
                // The colour is set here directly because the watcher returns before recolouring
                // when the position is negative.
                updateHintColor(item);
            }
        }

        private void updateHintColor(ProductCustomTextOptionItem productCustomTextOptionItem) {
            // A required field whose text is null or of zero length gets a red hint; otherwise the
            // hint is grey. Whitespace counts as filled here.
            if (productCustomTextOptionItem.isRequired && TextUtils.isEmpty(productCustomTextOptionItem.text)) {
                customText.setHintTextColor(context.getResources().getColor(R.color.red_gradient_end));
            } else {
                customText.setHintTextColor(context.getResources().getColor(R.color.dark_grey));
            }
        }
    }

    /**
     * Row for a date option. A tap hands the holder and its item to the listener, and the row
     * itself never changes the date.
     */
    private class ViewHolderCustomDate extends ViewHolder {
        final RelativeLayout container;
        final TextView optionTitle;

        ViewHolderCustomDate(View v) {
            super(v);
            container = v.findViewById(R.id.product_option_container);
            optionTitle = v.findViewById(R.id.product_option_title);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition >= 0) {
                        ProductBaseOptionItem item = getItem(adapterPosition);
                        adapterListener.onClick(ViewHolderCustomDate.this, item);
                    }
                }
            });
        }

        public void bind(ProductBaseOptionItem productBaseOptionItem, int position) {
            if (productBaseOptionItem instanceof ProductCustomDateOptionItem) {
                ProductCustomDateOptionItem item = (ProductCustomDateOptionItem) productBaseOptionItem;
                optionTitle.setHint(item.title);
                // There are three states. A filled date shows the title and the formatted date, an
                // optional empty one shows just the title, and a required empty one clears the
                // text so the red title hint shows.
                if (!item.isRequired || item.isDateFilled) {

                    if(item.isDateFilled) {
                        optionTitle.setText(item.title + ": " + formatDate(item.selectedDate));
                    } else {
                        optionTitle.setText(item.title);
                    }

                    optionTitle.setHintTextColor(context.getResources().getColor(R.color.dark_grey));
                } else {
                    optionTitle.setText("");
                    optionTitle.setHintTextColor(context.getResources().getColor(R.color.red_gradient_end));
                }
            }
        }

        private String formatDate(String selectedValue) {
            // Keeps the first ten characters, which is the year-month-day part of a value built
            // like makeDate's output, so the input must have at least ten characters.
            return DateUtilKt.getHumanReadableDate(selectedValue.substring(0, 10));
        }
    }

    /**
     * Events that rows raise after they have updated the item: date-row taps, value picks with the
     * value's index, and each text change with the row position.
     */
    public interface AdapterListener {
        void onClick(ProductOptionsAdapter.ViewHolder holder, ProductBaseOptionItem item);

        void onOptionValueSelected(ProductBaseOptionItem item, int position);

        void afterTextChanged(ProductCustomTextOptionItem item, int position, Editable editable);
    }

}
