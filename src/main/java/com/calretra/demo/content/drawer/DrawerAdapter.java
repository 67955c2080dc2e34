/*
 * Feeds the navigation drawer's RecyclerView from a DrawerOption list that DrawerUtils builds once
 * in the constructor. Binding picks one of three containers in each row from the option's drawable
 * id, which doubles as a row-type marker. A row click is mapped back to its option by the title
 * text it displays, then routed to the matching DrawerHandler callback.
 */
package com.calretra.demo.content.drawer;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calretra.base.R;

import java.util.List;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ViewHolder> {

    private final DrawerHandler drawerHandler;

    /**
     * Fixed after construction, so remote config flags read by DrawerUtils take effect only when a
     * new adapter is created.
     */
    private final List<DrawerOption> drawerOptions;

    public DrawerAdapter(DrawerHandler drawerHandler) {
        this.drawerHandler = drawerHandler;

        drawerOptions = DrawerUtils.assembleDrawerOptionsList();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_drawer, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final DrawerOption drawer = drawerOptions.get(position);
        Resources resources = viewHolder.itemView.getContext().getResources();
        // The drawable id picks the row type: DRAWER_BREAK (-1) shows the separator,
        // DRAWER_SIGN_OUT (0) hides all three containers, and any other value is treated as a real
        // drawable resource.
        switch (drawer.getDrawableId()) {
            case DrawerUtils.DRAWER_BREAK:
                viewHolder.regularLayout.setVisibility(View.GONE);
                viewHolder.breakLayout.setVisibility(View.VISIBLE);
                viewHolder.signOutLayout.setVisibility(View.GONE);
                // Clears the title because a recycled holder may still carry an earlier option's
                // text, and click handling reads that text.
                viewHolder.getTitle().setText("");
                break;
            case DrawerUtils.DRAWER_SIGN_OUT:
                viewHolder.regularLayout.setVisibility(View.GONE);
                viewHolder.breakLayout.setVisibility(View.GONE);
                viewHolder.signOutLayout.setVisibility(View.GONE);
                break;
            default:
                // Each branch sets all three containers because holders are reused across row
                // types.
                viewHolder.regularLayout.setVisibility(View.VISIBLE);
                viewHolder.breakLayout.setVisibility(View.GONE);
                viewHolder.signOutLayout.setVisibility(View.GONE);
                viewHolder.getTitle().setText(resources.getString(drawer.getTitleId()));
                viewHolder.getIcon().setImageDrawable(resources.getDrawable(drawer.getDrawableId()));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return drawerOptions.size();
    }

    /**
     * Non-static so that clicks can read the adapter's option list and handler.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView title;
        private final ImageView icon;
        private final TextView drawerSignOut;
        RelativeLayout regularLayout;
        RelativeLayout breakLayout;
        RelativeLayout signOutLayout;

        ViewHolder(View v) {
            super(v);
            // The whole row receives the click, not just the title.
            v.setOnClickListener(this);
            title = v.findViewById(R.id.drawer_item_title);
            icon = v.findViewById(R.id.drawer_item_icon);
            drawerSignOut = v.findViewById(R.id.drawer_sign_out);
            regularLayout = v.findViewById(R.id.drawer_regular_container);
            breakLayout = v.findViewById(R.id.drawer_break_container);
            signOutLayout = v.findViewById(R.id.drawer_sign_out_container);
        }

        TextView getTitle() {
            return title;
        }

        ImageView getIcon() {
            return icon;
        }

        public TextView getDrawerSignOut() {
            return drawerSignOut;
        }

        /**
         * Looks for the option whose title string equals the shown text, and the last match in the
         * list wins. For a row showing the FAQ string, optionId becomes OPTION_FAQ and
         * onFaqSelected runs. With no match it stays DRAWER_NO_OPTION.
         */
        @Override
        public void onClick(View v) {
            String optionTitle = (String) ((TextView) v.findViewById(R.id.drawer_item_title)).getText();
            int optionId = DrawerUtils.DRAWER_NO_OPTION;
            for (DrawerOption option : drawerOptions) {
                if (v.getContext().getString(option.getTitleId()).equals(optionTitle)) {
                    optionId = option.getTitleId();
                }
            }
            // DRAWER_NO_OPTION is -1 and app resource ids are positive, so unmatched rows stop
            // here. A matched id outside the listed constants falls through with no callback.
            if (optionId >= 0) {
                if (optionId == DrawerUtils.OPTION_SCAN) {
                    drawerHandler.onScanSelected();
                } else if (optionId == DrawerUtils.OPTION_FAQ) {
                    drawerHandler.onFaqSelected();
                } else if (optionId == DrawerUtils.OPTION_MY_ACTIVITY) {
                    drawerHandler.onMyActivitySelected();
                } else if (optionId == DrawerUtils.OPTION_PAYMENT_METHODS) {
                    drawerHandler.onPaymentMethodsSelected();
                } else if (optionId == DrawerUtils.OPTION_ADDRESS_BOOK) {
                    drawerHandler.onAddressBookSelected();
                } else if (optionId == DrawerUtils.OPTION_SETTINGS) {
                    drawerHandler.onSettingsSelected();
                } else if (optionId == DrawerUtils.OPTION_SIGN_OUT) {
                    drawerHandler.onSignOutSelected();
                } else if (optionId == DrawerUtils.OPTION_MALL) {
                    drawerHandler.onMallSelected();
                } else if(optionId == DrawerUtils.OPTION_TUTORIAL) {
                    drawerHandler.onTutorialSelected();
                } else if(optionId == DrawerUtils.OPTION_LEGAL) {
                    drawerHandler.onLegalSelected();
                }
            }
        }
    }
}
