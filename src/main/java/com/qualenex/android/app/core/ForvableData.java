/*
 * Represents one group of results: a Head describing the group and a list of items. The items are
 * stored as an untyped list. getWords and getPronunciations copy that list while casting every
 * element to a single type, so the caller must know which kind the group holds.
 */
package com.qualenex.android.app.core;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * Contains the head of the subject, where the following data is stored:
 * "language":"Chinese (Mandarin)","translation":
 * "\u4e2d\u6587 (\u666e\u901a\u8bdd)","subtotal":2, and the
 * list of forvables (words or records).
 */
public class ForvableData {
	/**
	 * Public and not final; nothing in this class reads it.
	 */
	public static String KEY_ITEMS = "items";
	private Head mHead;
	/**
	 * Created on the first addForvable; null until then or after setItems(null).
	 */
	private ArrayList mItems;

	/**
	 * Creates the list on first use and appends in call order.
	 */
	public void addForvable(Forvable forvable) {
		if (mItems == null) {
			mItems = new ArrayList();
		}
		mItems.add(forvable);

	}

	/**
	 * Items are compared with List.equals, so the same items in a different order make the groups
	 * unequal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ForvableData other = (ForvableData) obj;
		if (mItems == null) {
			if (other.mItems != null)
				return false;
		} else if (!mItems.equals(other.mItems))
			return false;
		if (mHead == null) {
			if (other.mHead != null)
				return false;
		} else if (!mHead.equals(other.mHead))
			return false;
		return true;
	}

	public Head getHead() {
		return mHead;
	}

	public ArrayList getItems() {
		return mItems;
	}

	/**
	 * Needs a non-null item list (set by addForvable or setItems) and assumes every element is a
	 * Pronunciation. A single element of another type makes the cast throw ClassCastException
	 * partway through the copy.
	 */
	public ArrayList<Pronunciation> getPronunciations() {
		ArrayList items = new ArrayList();
		Iterator it = getItems().iterator();
		while (it.hasNext()) {
			items.add((Pronunciation) it.next());
		}
		return items;
	}

	/**
	 * Like getPronunciations, but casts each element to Word. The result is a new list, so
	 * changing it does not change the stored items.
	 */
	public ArrayList getWords() {
		ArrayList items = new ArrayList();
		Iterator it = getItems().iterator();
		while (it.hasNext()) {
			items.add((Word) it.next());
		}
		return items;
	}

	/**
	 * Uses the same two fields as equals, items first, so it matches equality.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mItems == null) ? 0 : mItems.hashCode());
		result = prime * result + ((mHead == null) ? 0 : mHead.hashCode());
		return result;
	}

	public void setHead(Head pHead) {
		this.mHead = pHead;
	}

	public void setItems(ArrayList pItems) {
		this.mItems = pItems;
	}

	@Override
	public String toString() {
		return "ForvableContainer [mHead=" + mHead + ", mItems=" + mItems + "]";
	}
}
