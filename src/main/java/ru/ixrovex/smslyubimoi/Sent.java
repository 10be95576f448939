/*
 * Sugar ORM record holding one sent title string.
 */
package ru.ixrovex.smslyubimoi;

import com.orm.SugarRecord;

public class Sent extends SugarRecord {



    String title;

    public Sent() {
    }
    public Sent(String title) {

        this.title = title;

    }




}
