/*
 * Contract for starting and cancelling a search for devices.
 */
package com.evledex.mycoffee.search.Service;

public interface DataService {
	void searchDevices();

	void cancelSearch();
}
