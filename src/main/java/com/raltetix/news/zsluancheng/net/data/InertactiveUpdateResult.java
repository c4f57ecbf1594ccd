/*
 * Model for an XML element that XStream aliases as Result: a Data string plus an Info element with
 * a Description and an integer State.
 */
package com.raltetix.news.zsluancheng.net.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias(value = "Result")
public class InertactiveUpdateResult {

    /**
     * Typed as String, not as the nested Data class whose name it shares.
     */
    private String Data;
    private Info Info;

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        this.Data = data;
    }

    public InertactiveUpdateResult.Info getInfo() {
        return Info;
    }

    public void setInfo(InertactiveUpdateResult.Info info) {
        this.Info = info;
    }
    @XStreamAlias(value = "Data")
    public static class Data {
    }

    /**
     * Non-static, so constructing an Info in Java code needs an enclosing InertactiveUpdateResult
     * instance.
     */
    @XStreamAlias(value = "Info")
    public class Info {
        private String Description;
        private int State;

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            this.Description = description;
        }

        public int getState() {
            return State;
        }

        public void setState(int state) {
            this.State = state;
        }
    }
}
