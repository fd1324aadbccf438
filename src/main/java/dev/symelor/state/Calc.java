/*
 * Holds the state of a four-operation calculator. input is the number being typed, acc the left
 * operand and op the pending operator. fresh means the next digit replaces input instead of
 * extending it. Chained operators evaluate left to right: 2 + 3 * computes 5 before * becomes
 * pending. Any failure switches to an error display until the next digit, dot or clear.
 */
package dev.symelor.state;

import java.math.BigDecimal;
import java.math.MathContext;

public final class Calc {

    public static final Calc INSTANCE = new Calc();

    private BigDecimal acc;
    private char op;
    private String input = "0";
    private boolean fresh = true;
    private boolean error;
    private String expr = "";

    public String display() { return error ? "Ошибка" : input; }
    public String expression() { return expr; }
    public char pendingOp() { return op; }

    public void clear() { acc = null; op = 0; input = "0"; fresh = true; error = false; expr = ""; }

    public void digit(char d) {
        if (error) clear();
        if (fresh) { input = String.valueOf(d); fresh = false; }
        else if (input.length() < 15) input = input.equals("0") ? String.valueOf(d) : input + d;
    }

    public void dot() {
        if (error) clear();
        if (fresh) { input = "0."; fresh = false; }
        else if (!input.contains(".")) input += ".";
    }

    public void negate() {
        if (error || input.equals("0")) return;
        input = input.startsWith("-") ? input.substring(1) : "-" + input;
    }

    public void backspace() {
        if (error || fresh) return;
        // Drops the last character, or resets to "0" when that would leave nothing or only a sign:
        // "12" becomes "1", "-5" becomes "0".
        input = input.length() > 1 && !(input.length() == 2 && input.startsWith("-"))
                ? input.substring(0, input.length() - 1) : "0";
    }

    public void operator(char o) {
        if (error) return;
        // Pressing an operator right after another only swaps op; acc is taken from input only
        // when nothing is pending.
        if (op == 0 || fresh) { if (op == 0) acc = parse(input); }
        else if (!compute()) return;
        op = o;
        fresh = true;
        expr = plain(acc) + " " + o;
    }

    public void equalsPressed() {
        if (error || op == 0) return;
        // Built before compute, because compute overwrites input with the result.
        String e = plain(acc) + " " + op + " " + input + " =";
        if (compute()) { expr = e; op = 0; fresh = true; }
    }

    private boolean compute() {
        BigDecimal b = parse(input);
        try {
            switch (op) {
                case '+' -> acc = acc.add(b);
                case '-' -> acc = acc.subtract(b);
                case '*' -> acc = acc.multiply(b);
                case '/' -> {
                    if (b.signum() == 0) { fail(); return false; }
                    acc = acc.divide(b, MathContext.DECIMAL64);
                }
            }
        } catch (ArithmeticException ex) { fail(); return false; }
        // Rounded to 12 significant digits, so 1 / 3 shows 0.333333333333; a magnitude of 1e15 or
        // more is treated as an error.
        acc = acc.round(new MathContext(12));
        if (acc.abs().compareTo(new BigDecimal("1e15")) >= 0) { fail(); return false; }
        input = plain(acc);
        return true;
    }

    private void fail() { error = true; acc = null; op = 0; expr = ""; fresh = true; }

    private static BigDecimal parse(String s) {
        // A trailing dot such as "5." is completed to "5.0" before parsing.
        return new BigDecimal(s.endsWith(".") ? s + "0" : s);
    }

    private static String plain(BigDecimal v) {
        return v.stripTrailingZeros().toPlainString();
    }
}
