package com.quadania.dudu.core.push;

/**
 * A push tag set for this user, with a readable description of why (e.g. a followed singer).
 * Two infos are equal when their tags are equal.
 */
public class PushTagInfo {

	public String tag;
	public String desc;

	public PushTagInfo() {
	}

	public PushTagInfo(String tag, String desc) {
		this.tag = tag;
		this.desc = desc;
	}

	/**
	 * desc takes no part in equality, so a HashSet keeps one info per tag, with the desc added
	 * first.
	 */
	@Override
	public int hashCode() {
		return tag == null ? 0 : tag.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof PushTagInfo))
			return false;
		PushTagInfo other = (PushTagInfo) o;
		return tag == null ? other.tag == null : tag.equals(other.tag);
	}

	@Override
	public String toString() {
		return tag + " : " + desc;
	}

}
