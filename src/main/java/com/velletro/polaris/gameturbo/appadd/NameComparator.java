/*
 * Orders AppItems alphabetically by app name, lowercased with the adapter's locale so letter case
 * does not change the order.
 */
package com.velletro.polaris.gameturbo.appadd;

import java.util.Comparator;

class NameComparator implements Comparator<AppItem> {

	final AppAddAdapter owner;

	NameComparator(AppAddAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public int compare(AppItem lhs, AppItem rhs) {
		return lhs.item.getAppName().toLowerCase(owner.locale).compareTo(rhs.item.getAppName().toLowerCase(owner.locale));
	}
}
