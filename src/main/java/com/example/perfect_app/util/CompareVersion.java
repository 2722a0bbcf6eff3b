/*
 * Compares dotted version strings segment by segment as integers, so "1.10" ranks above "1.9".
 * VersionComparison walks both strings in step and calls getValue to read one segment and the
 * index where it stopped. When one string has segments left after the other runs out, that string
 * counts as newer, so "1.0" is older than "1.0.0". Any exception, such as a non-numeric segment or
 * a null argument, is caught and yields -1.
 */
package com.example.perfect_app.util;

public class CompareVersion {

    // Returns 1 if A1 is newer, -1 if older (or on a parse error), 0 if equal.
    public static int VersionComparison(String A1, String A2){
        int A1_point = 0;
        int A2_point = 0;
        int number1 = 0,number2 = 0;
        int [] a = new int[2];
        try {
            while (A1_point < A1.length() && A2_point <A2.length()){
                a = getValue(A1,A1_point);
                number1 = a[0];
                // The +1 skips the dot; after the last segment the index lands past the end, which
                // the loop treats as exhausted.
                A1_point = a[1]+1;
                a = getValue(A2,A2_point);
                number2 = a[0];
                A2_point = a[1]+1;

                if (number1 < number2){
                    return -1;
                }
                else if (number1 > number2){
                    return 1;
                }
            }
            if (A1_point >= A1.length() && A2_point >= A2.length()){
                return 0;
            }
            else if(A1_point < A1.length()){
                return 1;
            }
            else {
                return -1;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return -1;

    }

    // Reads the numeric segment starting at point; returns {value, index of the following '.' or end}.
    public static int [] getValue(String version,int point){
        int [] value_index = new int[2];
        StringBuilder s = new StringBuilder();
        while (point < version.length() && version.charAt(point)!='.'){
            s.append(version.charAt(point));
            point++;
        }
        // An empty segment, as in "1..2", makes parseInt throw.
        value_index[0] = Integer.parseInt(s.toString());
        value_index[1] = point;
        return value_index;
    }

}
