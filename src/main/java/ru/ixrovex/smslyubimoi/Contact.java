/*
 * Sugar ORM record holding one title, toggled by AdapterFull's fab button.
 */
package ru.ixrovex.smslyubimoi;

import com.orm.SugarRecord;

public class Contact extends SugarRecord {

    String title;


    public Contact(){

    }

    public Contact(String title){
        this.title = title;

    }
}
