/*
 * Each face carries a remaining count and a haveNumber flag that starts as count > 0. Because
 * setNumber never touches the flag, callers must update both.
 */
package com.zensarel.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One face of the deck and how many cards of it are still not played.
 */
public class Poker {
    private String parValue;
    private int number;
    private boolean haveNumber;

    public Poker(String parValue, int number) {
        this.parValue = parValue;
        this.number = number;
        this.haveNumber = number > 0;
    }

    /**
     * A new list holding one full 54-card deck by face, jokers first and 3 last.
     */
    public static List<Poker> getOnePokers() {
        List<Poker> pokers = new ArrayList<>();
        pokers.add(new Poker("大王", 1));
        pokers.add(new Poker("小王", 1));
        // Thirteen faces at 4 each plus two jokers at 1 give 15 entries and 54 cards.
        for (String parValue : new String[]{"2", "A", "K", "Q", "J", "10", "9", "8", "7", "6", "5", "4", "3"}) {
            pokers.add(new Poker(parValue, 4));
        }
        return pokers;
    }

    public String getParValue() {
        return parValue;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isHaveNumber() {
        return haveNumber;
    }

    public void setHaveNumber(boolean haveNumber) {
        this.haveNumber = haveNumber;
    }
}
