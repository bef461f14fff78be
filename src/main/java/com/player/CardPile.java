package com.player;

import java.util.ArrayList;
import java.util.List;

public final class CardPile {
	public List cards;
	public short cardCount;

	public CardPile() {
		if (cards == null) {
			cards = new ArrayList(10);
			cardCount = 0;
		}
	}

}
