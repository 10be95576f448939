package ru.ixrovex.smslyubimoi;

/**
 * Plain row data: id, title, and photoId, a drawable resource id shown by AdapterCat.
 */
public class Cat {
    long id;
    String title;
    int photoId;
    public Cat(){

    }

    public Cat(long id, String title,int photoId){
        this.id = id;
        this.title = title;
        this.photoId = photoId;
    }

}
