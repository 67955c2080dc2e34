/*
 * Callbacks that DrawerAdapter invokes after resolving a tapped drawer row to a menu option; the
 * implementer decides where each one leads.
 */
package com.calretra.demo.content.drawer;

public interface DrawerHandler {

    void onScanSelected();

    void onFaqSelected();

    void onMallSelected();

    void onMyActivitySelected();

    void onPaymentMethodsSelected();

    void onAddressBookSelected();

    void onPersonalDetailsSelected();

    void onSettingsSelected();

    void onSignOutSelected();

    void onTutorialSelected();

    void onLegalSelected();
}
