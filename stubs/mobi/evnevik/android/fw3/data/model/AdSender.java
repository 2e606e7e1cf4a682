// Stand-in for the maker's ad service: who sent an ad status; reports carry its ad id.
package mobi.evnevik.android.fw3.data.model;

import mobi.evnevik.android.fw3.model.response.BaseInfo;

public class AdSender extends BaseInfo {
	private static final long serialVersionUID = 1L;
}
