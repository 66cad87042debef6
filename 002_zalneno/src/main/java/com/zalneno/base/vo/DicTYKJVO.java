/*
 * Mutable value object carrying twenty-two String properties, each with a getter and a setter and
 * no other logic. Every setter applies the same rule: a null argument is stored as null, and
 * anything else is stored with leading and trailing whitespace removed by String.trim. No
 * constructor is declared, so the implicit no-argument one leaves all fields null until their
 * setters run. Getters return whatever the last setter stored, so values read back never carry
 * surrounding spaces.
 */
package com.zalneno.base.vo;

public class DicTYKJVO {
    /**
     * Fields hold only what their setters stored; nothing here checks length, format or whether a
     * value is present, so callers must enforce required values themselves.
     */
    private String xtTykjKjbh;

    private String xtTykjKjmc;

    private String xtTykjKjlx;

    private String xtTykjKjbm;

    private String xtTykjKjbt;

    private String xtTykjCxbt;

    private String xtTykjCxzd;

    private String xtTykjBhzd;

    private String xtTykjBhzdbt;

    private String xtTykjMczd;

    private String xtTykjXszdbt;

    private String xtTykjQtzdlb;

    private String xtTykjQtzdbtlb;

    private String xtTykjGmc;

    private String xtTykjJszd;

    private String xtTykjMxzd;

    private String xtTykjSxhzd;

    private String xtTykjNmzd;

    private String xtTykjCxtj;

    private String xtTykjSfxzmx;

    private String xtTykjLxzhl;

    private String xtTykjCatch;

    public String getXtTykjKjbh() {
        // Getters do no trimming of their own; a value placed here by the setter is already
        // trimmed, so comparing it with a constant needs no further cleanup.
        return xtTykjKjbh;
    }

    public void setXtTykjKjbh(String xtTykjKjbh) {
        // Trim is called only after the null test, since calling it on null would throw
        // NullPointerException; for example " ab " is kept as "ab".
        this.xtTykjKjbh = xtTykjKjbh == null ? null : xtTykjKjbh.trim();
    }

    public String getXtTykjKjmc() {
        return xtTykjKjmc;
    }

    public void setXtTykjKjmc(String xtTykjKjmc) {
        this.xtTykjKjmc = xtTykjKjmc == null ? null : xtTykjKjmc.trim();
    }

    public String getXtTykjKjlx() {
        return xtTykjKjlx;
    }

    public void setXtTykjKjlx(String xtTykjKjlx) {
        this.xtTykjKjlx = xtTykjKjlx == null ? null : xtTykjKjlx.trim();
    }

    public String getXtTykjKjbm() {
        return xtTykjKjbm;
    }

    public void setXtTykjKjbm(String xtTykjKjbm) {
        this.xtTykjKjbm = xtTykjKjbm == null ? null : xtTykjKjbm.trim();
    }

    public String getXtTykjKjbt() {
        return xtTykjKjbt;
    }

    public void setXtTykjKjbt(String xtTykjKjbt) {
        // A whitespace-only argument such as "  " is trimmed to the empty string, not to null, so
        // code that treats null as unset must also check for empty.
        this.xtTykjKjbt = xtTykjKjbt == null ? null : xtTykjKjbt.trim();
    }

    public String getXtTykjCxbt() {
        return xtTykjCxbt;
    }

    public void setXtTykjCxbt(String xtTykjCxbt) {
        this.xtTykjCxbt = xtTykjCxbt == null ? null : xtTykjCxbt.trim();
    }

    public String getXtTykjCxzd() {
        return xtTykjCxzd;
    }

    public void setXtTykjCxzd(String xtTykjCxzd) {
        this.xtTykjCxzd = xtTykjCxzd == null ? null : xtTykjCxzd.trim();
    }

    public String getXtTykjBhzd() {
        return xtTykjBhzd;
    }

    public void setXtTykjBhzd(String xtTykjBhzd) {
        this.xtTykjBhzd = xtTykjBhzd == null ? null : xtTykjBhzd.trim();
    }

    public String getXtTykjBhzdbt() {
        return xtTykjBhzdbt;
    }

    public void setXtTykjBhzdbt(String xtTykjBhzdbt) {
        this.xtTykjBhzdbt = xtTykjBhzdbt == null ? null : xtTykjBhzdbt.trim();
    }

    public String getXtTykjMczd() {
        return xtTykjMczd;
    }

    public void setXtTykjMczd(String xtTykjMczd) {
        this.xtTykjMczd = xtTykjMczd == null ? null : xtTykjMczd.trim();
    }

    public String getXtTykjXszdbt() {
        return xtTykjXszdbt;
    }

    public void setXtTykjXszdbt(String xtTykjXszdbt) {
        this.xtTykjXszdbt = xtTykjXszdbt == null ? null : xtTykjXszdbt.trim();
    }

    public String getXtTykjQtzdlb() {
        return xtTykjQtzdlb;
    }

    public void setXtTykjQtzdlb(String xtTykjQtzdlb) {
        // Trim only touches the two ends, so spaces inside the text, as in "a b", are kept as
        // given.
        this.xtTykjQtzdlb = xtTykjQtzdlb == null ? null : xtTykjQtzdlb.trim();
    }

    public String getXtTykjQtzdbtlb() {
        return xtTykjQtzdbtlb;
    }

    public void setXtTykjQtzdbtlb(String xtTykjQtzdbtlb) {
        this.xtTykjQtzdbtlb = xtTykjQtzdbtlb == null ? null : xtTykjQtzdbtlb.trim();
    }

    public String getXtTykjGmc() {
        return xtTykjGmc;
    }

    public void setXtTykjGmc(String xtTykjGmc) {
        this.xtTykjGmc = xtTykjGmc == null ? null : xtTykjGmc.trim();
    }

    public String getXtTykjJszd() {
        return xtTykjJszd;
    }

    public void setXtTykjJszd(String xtTykjJszd) {
        this.xtTykjJszd = xtTykjJszd == null ? null : xtTykjJszd.trim();
    }

    public String getXtTykjMxzd() {
        return xtTykjMxzd;
    }

    public void setXtTykjMxzd(String xtTykjMxzd) {
        this.xtTykjMxzd = xtTykjMxzd == null ? null : xtTykjMxzd.trim();
    }

    public String getXtTykjSxhzd() {
        return xtTykjSxhzd;
    }

    public void setXtTykjSxhzd(String xtTykjSxhzd) {
        this.xtTykjSxhzd = xtTykjSxhzd == null ? null : xtTykjSxhzd.trim();
    }

    public String getXtTykjNmzd() {
        return xtTykjNmzd;
    }

    public void setXtTykjNmzd(String xtTykjNmzd) {
        this.xtTykjNmzd = xtTykjNmzd == null ? null : xtTykjNmzd.trim();
    }

    public String getXtTykjCxtj() {
        return xtTykjCxtj;
    }

    public void setXtTykjCxtj(String xtTykjCxtj) {
        // The same trim rule applies here as elsewhere; characters at or below U+0020 at either
        // end, such as tabs and newlines, are removed too.
        this.xtTykjCxtj = xtTykjCxtj == null ? null : xtTykjCxtj.trim();
    }

    public String getXtTykjSfxzmx() {
        return xtTykjSfxzmx;
    }

    public void setXtTykjSfxzmx(String xtTykjSfxzmx) {
        this.xtTykjSfxzmx = xtTykjSfxzmx == null ? null : xtTykjSfxzmx.trim();
    }

    public String getXtTykjLxzhl() {
        return xtTykjLxzhl;
    }

    public void setXtTykjLxzhl(String xtTykjLxzhl) {
        this.xtTykjLxzhl = xtTykjLxzhl == null ? null : xtTykjLxzhl.trim();
    }

    public String getXtTykjCatch() {
        return xtTykjCatch;
    }

    public void setXtTykjCatch(String xtTykjCatch) {
        // Like every other property, this value is a plain String; setting it again replaces the
        // earlier value outright.
        this.xtTykjCatch = xtTykjCatch == null ? null : xtTykjCatch.trim();
    }
}
