/*
 * An immutable pair of a hit's query string and its creation time; the constructor checks neither
 * value.
 */
package mobi.evnevik.android.fw3.core;

/**
 * One hit waiting to be sent: its query and when it was made.
 */
public final class HitInfo {
	private final String query;
	private final long createTime;

	public HitInfo(String query, long createTime) {
		this.query = query;
		this.createTime = createTime;
	}

	public String getQuery() {
		return query;
	}

	public long getCreateTime() {
		return createTime;
	}
}
