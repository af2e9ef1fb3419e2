/*
 * Plain holder for one FAQ entry: its text, which FAQAdapter shows, and an image string.
 */
package com.ixsalix.android;

public class FAQModel {

	String faq;
	String img;
	
	public String getFaq() {
		return faq;
	}
	public void setFaq(String faq) {
		this.faq = faq;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	
}
