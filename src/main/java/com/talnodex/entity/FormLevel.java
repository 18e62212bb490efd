/*
 * Pairs a form type code with a level code, both plain strings exposed through getters and
 * setters.
 */
package com.talnodex.entity;

import java.io.Serializable;

public class FormLevel implements Serializable {

    private static final long serialVersionUID = -1889493880738930551L;

    /**
     * The letter codes listed beside this field are not checked here, so any string is accepted.
     */
    private String formType; // 拜访记录-V, 销售机会-O , 客户订单-U , 客户资金流水-M; 竞品信息-C, 新增客户-N , 修改客户-M
    private String levelCode; // 级别代号，如: "PXLAB01_01"

    public String getFormType() {
        return formType;
    }

    public void setFormType(String formType) {
        this.formType = formType;
    }

    public String getLevelCode() {
        return levelCode;
    }

    public void setLevelCode(String levelCode) {
        this.levelCode = levelCode;
    }

}
