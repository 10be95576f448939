/*
 * Pairs a list index id with one message title string.
 */
package ru.ixrovex.smslyubimoi;

public class Person {
    long id;
    String title;
    public Person() {
    }
    public Person(long id, String title) {
        this.id = id;
        this.title = title;


    }


}
