/*
 * Groups an operator's ID and name with a list of data bundles. Each bundle, held in the nested
 * DataBundleListBean class, has an ID, a display string and a numeric value. The display string
 * and the value are separate fields, so nothing here keeps the shown text in step with the number.
 */
package com.app.vivopay.Data;

import java.util.List;

public class OverseaData {

    private int OperatorID;
    private String OperatorName;
    /**
     * The list reference is stored and returned as given, and it is null if never set.
     */
    private List<DataBundleListBean> DataBundleList;

    public int getOperatorID() {
        return OperatorID;
    }

    public void setOperatorID(int OperatorID) {
        this.OperatorID = OperatorID;
    }

    public String getOperatorName() {
        return OperatorName;
    }

    public void setOperatorName(String OperatorName) {
        this.OperatorName = OperatorName;
    }

    public List<DataBundleListBean> getDataBundleList() {
        return DataBundleList;
    }

    public void setDataBundleList(List<DataBundleListBean> DataBundleList) {
        this.DataBundleList = DataBundleList;
    }

    public static class DataBundleListBean {

        private int ID;
        private String DataBundleDisplay;
        private double Value;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getDataBundleDisplay() {
            return DataBundleDisplay;
        }

        public void setDataBundleDisplay(String DataBundleDisplay) {
            this.DataBundleDisplay = DataBundleDisplay;
        }

        public double getValue() {
            return Value;
        }

        public void setValue(double Value) {
            this.Value = Value;
        }
    }
}
