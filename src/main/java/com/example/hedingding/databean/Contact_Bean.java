package com.example.hedingding.databean;

/**
 * A class the teacher can pick in the contacts' class dialog.
 */
public class Contact_Bean extends IdNameBean.IdName {

    public Contact_Bean(String id, String name) {
        super(id, name);
    }
}
