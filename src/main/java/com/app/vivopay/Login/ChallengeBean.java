/*
 * Holds the server challenge that ChallengeHelper deserializes with Gson from the GetChallenge
 * response; the field names match the JSON keys exactly as written, so renaming one breaks the
 * mapping. ChallengeHelper reads the ID, parses CreatedDate and ExpiryDate to time the challenge,
 * and builds an RSA public key from the nested Modulus and Exponent.
 */
package com.app.vivopay.Login;

public class ChallengeBean {

    private String ID;
    private String UpdatedDate;
    private String ExpiryDate;
    private String CreatedDate;
    private RSAParametersBean RSAParameters;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getUpdatedDate() {
        return UpdatedDate;
    }

    public void setUpdatedDate(String UpdatedDate) {
        this.UpdatedDate = UpdatedDate;
    }

    public String getExpiryDate() {
        return ExpiryDate;
    }

    public void setExpiryDate(String ExpiryDate) {
        this.ExpiryDate = ExpiryDate;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String CreatedDate) {
        this.CreatedDate = CreatedDate;
    }

    public RSAParametersBean getRSAParameters() {
        return RSAParameters;
    }

    public void setRSAParameters(RSAParametersBean RSAParameters) {
        this.RSAParameters = RSAParameters;
    }

    public static class RSAParametersBean {

        /**
         * Modulus and Exponent arrive as Base64 strings, and ChallengeHelper decodes both before
         * building the key.
         */
        private String Modulus;
        private String Exponent;

        public String getModulus() {
            return Modulus;
        }

        public void setModulus(String Modulus) {
            this.Modulus = Modulus;
        }

        public String getExponent() {
            return Exponent;
        }

        public void setExponent(String Exponent) {
            this.Exponent = Exponent;
        }
    }
}
