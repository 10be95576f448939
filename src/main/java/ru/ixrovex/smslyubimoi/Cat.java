package ru.ixrovex.smslyubimoi;

/**
 * Plain row data: id, title, and photoId1, a drawable resource id shown by AdapterCat.
 */
public class Cat {
    long id;
    String title;
    int photoId1;
    public Cat(){

    }

    public Cat(long id, String title,int photoId1){
        this.id = id;
        this.title = title;
        this.photoId1 = photoId1;
    }

}
