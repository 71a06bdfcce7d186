/*
 * Holds one chat message's numeric icon, name, content, selected flag and creation date, and
 * formats them into a readable string.
 */
package com.zhy.quickdev.adapter.sample.bean;

public final class ChatMessage {
	public int icon;
	public String name;
	public String content;
	public boolean selected;
	private String createDate;

	/**
	 * Prints every field except selected.
	 */
	@Override
	public final String toString() {
		return "ChatMessage [icon=" + icon + ", name=" + name + ", content="
				+ content + ", createDate=" + createDate + "]";
	}

}
