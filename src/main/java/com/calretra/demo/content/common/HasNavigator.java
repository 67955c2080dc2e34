/*
 * Lets a fragment obtain its host activity's Navigator without knowing the activity class.
 */
package com.calretra.demo.content.common;

public interface HasNavigator {

    Navigator getLoginNavigator();

}
