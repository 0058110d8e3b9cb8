/*
 * Orders AppItems newest first by getInDate(): an earlier date compares greater and sorts later,
 * while equal dates return 0 and keep their order under Collections.sort.
 */
package com.velletro.polaris.gameturbo.appadd;

import java.util.Comparator;

class DateComparator implements Comparator<AppItem> {

	final AppAddAdapter owner;

	DateComparator(AppAddAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public int compare(AppItem lhs, AppItem rhs) {
        int result = 0;
        
        if (lhs.item.getInDate().before(rhs.item.getInDate())) {
        	result = 1;
        } else if (lhs.item.getInDate().after(rhs.item.getInDate())) {
        	result = -1;
        }
        
        return result;
	}
}
