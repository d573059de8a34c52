/*
 * Small static and instance helpers for arithmetic and logic; max returns n2 when both arguments
 * are equal.
 */
package app.math;

public class Calculator {
    public static double multiply(float a, long b) {
        return a * b;
    }
    private boolean and(boolean a, boolean b) {
        return a && b;
    }

    public double add(int x, double y){
        return x+y;
    }

    public int max(int n1, int n2) {
        return  n1 > n2 ? n1 : n2;
    }
}
