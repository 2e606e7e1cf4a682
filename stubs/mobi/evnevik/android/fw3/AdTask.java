// Stand-in for the maker's ad service: one ad slot's answer; a slot without data is still loading.
package mobi.evnevik.android.fw3;

public final class AdTask {
	private final String data;

	public AdTask(String data) {
		this.data = data;
	}

	public boolean isPending() {
		return data == null;
	}

	public boolean isAvailable() {
		return data != null;
	}

	public String getData() {
		return data;
	}
}
