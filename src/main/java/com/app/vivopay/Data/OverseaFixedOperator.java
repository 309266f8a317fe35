/*
 * Models a three-level tree: a list of countries, each with a name, a numeric ID and a list of
 * operators, and each operator with an ID, a name and a type string. The nested classes are
 * static, so an operator can be created without a country object. OperatorsBean is the only class
 * here with a constructor that sets all its fields at once. Lists are stored and returned by
 * reference.
 */
package com.app.vivopay.Data;

import java.util.List;

public class OverseaFixedOperator {

    private List<CountriesBean> Countries;

    public List<CountriesBean> getCountries() {
        return Countries;
    }

    public void setCountries(List<CountriesBean> Countries) {
        this.Countries = Countries;
    }

    public static class CountriesBean {

        private String Country;
        private int CountryID;
        private List<OperatorsBean> Operators;

        public String getCountry() {
            return Country;
        }

        public void setCountry(String Country) {
            this.Country = Country;
        }

        public int getCountryID() {
            return CountryID;
        }

        public void setCountryID(int CountryID) {
            this.CountryID = CountryID;
        }

        public List<OperatorsBean> getOperators() {
            return Operators;
        }

        public void setOperators(List<OperatorsBean> Operators) {
            this.Operators = Operators;
        }

        public static class OperatorsBean {

            private int OperatorID;
            private String OperatorName;
            private String OperatorType;

            /**
             * Declaring this constructor removes the implicit no-args one, so code must pass an
             * ID, a name and a type to create an OperatorsBean.
             */
            public OperatorsBean(int operatorID, String operatorName, String operatorType) {
                OperatorID = operatorID;
                OperatorName = operatorName;
                OperatorType = operatorType;
            }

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

            public String getOperatorType() {
                return OperatorType;
            }

            public void setOperatorType(String OperatorType) {
                this.OperatorType = OperatorType;
            }
        }
    }
}
