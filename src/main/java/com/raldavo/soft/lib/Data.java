/*
 * Read-only holder of four strings that each activity receives from Setting.get's callback and
 * reads through its getters.
 */
package com.raldavo.soft.lib;

class Data {
    private String Email;
    private String Link;
    private String Metrika;
    private String StartApp;

    public String getEmail() {
        return Email;
    }

    public String getMetrika() {
        return Metrika;
    }

    public String getStartApp() {
        return StartApp;
    }

    public String getLink() {
        return Link;
    }
}
