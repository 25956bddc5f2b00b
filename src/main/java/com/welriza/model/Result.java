/*
 * A plain bean for one conversion result: the main screen fills the bank fields and the favorite
 * dialog adds name and description. Gson turns it to and from JSON through its fields.
 */
package com.welriza.model;

/**
 * One converted bank account, and as a favorite also its name and note. Gson stores it as JSON.
 */
public class Result {

    /**
     * Every field is null until set. Gson matches JSON keys to these field names, so renaming one
     * leaves favorites stored earlier without that value.
     */
    private String name;
    private String description;
    private String bankName;
    private String bankId;
    private String bankAccount;
    private String iban;
    private String bic;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * bankName and bankId have setters only; Gson still writes them out through field access.
     */
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getBic() {
        return bic;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }
}
