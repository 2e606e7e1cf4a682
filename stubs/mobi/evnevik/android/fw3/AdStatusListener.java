// Stand-in for the maker's ad service: the listener of an ad status answer.
package mobi.evnevik.android.fw3;

public interface AdStatusListener {
	void onAdStatus(AdChannelHolder status);
}
