/*
 * Mutable value object with nine properties, eight String and one Long, each with a getter and
 * setter pair. Every String setter strips leading and trailing whitespace before storing, so
 * getters hand back trimmed text, while a null argument stays null rather than being replaced.
 */
package com.zalneno.base.vo;

public class DicBDDMZBVO {
    private String xtBddmzbNm;

    private String xtBddmzbZdlbnm;

    private String xtBddmzbBm;

    private String xtBddmzbGgdmmc;

    private String xtBddmzbZjm;

    private Long xtBddmzbSxh;

    private String xtBddmzbZt;

    private String xtBddmzbJc;

    private String xtBddmzbSfmx;

    public String getXtBddmzbNm() {
        return xtBddmzbNm;
    }

    public void setXtBddmzbNm(String xtBddmzbNm) {
        // The null test comes first because calling trim on null would throw; for example "  A01 "
        // is stored as "A01", and a blank "   " becomes the empty string, not null.
        this.xtBddmzbNm = xtBddmzbNm == null ? null : xtBddmzbNm.trim();
    }

    public String getXtBddmzbZdlbnm() {
        return xtBddmzbZdlbnm;
    }

    public void setXtBddmzbZdlbnm(String xtBddmzbZdlbnm) {
        this.xtBddmzbZdlbnm = xtBddmzbZdlbnm == null ? null : xtBddmzbZdlbnm.trim();
    }

    public String getXtBddmzbBm() {
        return xtBddmzbBm;
    }

    public void setXtBddmzbBm(String xtBddmzbBm) {
        this.xtBddmzbBm = xtBddmzbBm == null ? null : xtBddmzbBm.trim();
    }

    public String getXtBddmzbGgdmmc() {
        return xtBddmzbGgdmmc;
    }

    public void setXtBddmzbGgdmmc(String xtBddmzbGgdmmc) {
        this.xtBddmzbGgdmmc = xtBddmzbGgdmmc == null ? null : xtBddmzbGgdmmc.trim();
    }

    public String getXtBddmzbZjm() {
        return xtBddmzbZjm;
    }

    public void setXtBddmzbZjm(String xtBddmzbZjm) {
        this.xtBddmzbZjm = xtBddmzbZjm == null ? null : xtBddmzbZjm.trim();
    }

    public Long getXtBddmzbSxh() {
        return xtBddmzbSxh;
    }

    /**
     * The only setter that does not trim, since the value is a Long; it is stored exactly as
     * passed, null included.
     */
    public void setXtBddmzbSxh(Long xtBddmzbSxh) {
        this.xtBddmzbSxh = xtBddmzbSxh;
    }

    public String getXtBddmzbZt() {
        return xtBddmzbZt;
    }

    public void setXtBddmzbZt(String xtBddmzbZt) {
        this.xtBddmzbZt = xtBddmzbZt == null ? null : xtBddmzbZt.trim();
    }

    public String getXtBddmzbJc() {
        return xtBddmzbJc;
    }

    public void setXtBddmzbJc(String xtBddmzbJc) {
        this.xtBddmzbJc = xtBddmzbJc == null ? null : xtBddmzbJc.trim();
    }

    public String getXtBddmzbSfmx() {
        return xtBddmzbSfmx;
    }

    public void setXtBddmzbSfmx(String xtBddmzbSfmx) {
        this.xtBddmzbSfmx = xtBddmzbSfmx == null ? null : xtBddmzbSfmx.trim();
    }
}
