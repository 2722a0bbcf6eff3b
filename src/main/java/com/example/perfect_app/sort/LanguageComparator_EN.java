/*
 * Orders strings alphabetically ignoring case, so "apple" sorts before "Banana".
 */
package com.example.perfect_app.sort;

import java.util.Comparator;

public class LanguageComparator_EN implements Comparator<String> {

    @Override
    public int compare(String obj1, String obj2) {
        String ostr1 = obj1;
        String ostr2 = obj2;
        return ostr1.compareToIgnoreCase(ostr2);

    }
}
