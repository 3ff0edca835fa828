package com.ixtenix.android.constant;

import java.util.ArrayList;

/**
 * Holds either a single fitness or medicine order, or a labelled list of items, depending on which
 * constructor built it. Fields the chosen constructor does not set stay null, or 0 for orderId.
 */
public class OrderRecord {
    private String title;
    private long orderId;
    private FitnessOrder fitnessOrder;
    private MedicineOrder medicineOrder;

    private String status;

    private String primaryLabel;
    private String secondaryLabel;
    private ArrayList items;

    /**
     * Sets title, id and status together with the fitness order only. getMedicineOrder() then
     * returns null.
     */
    public OrderRecord(String title, long orderId, FitnessOrder order, String status){
        this.title=title;
        this.orderId=orderId;
        this.fitnessOrder=order;
        this.status=status;

    }

    /**
     * Sets title, id and status together with the medicine order only. getFitnessOrder() then
     * returns null.
     */
    public OrderRecord(String title, long orderId, MedicineOrder order, String status){
        this.title=title;
        this.orderId=orderId;
        this.medicineOrder=order;
        this.status=status;

    }

    /**
     * Sets only the two labels and the list. The title, status and both orders stay null and orderId
     * stays 0.
     */
    public OrderRecord(String label1, String label2, ArrayList records){
        primaryLabel=label1;
        secondaryLabel=label2;
        items=records;
    }

    public String getTitle(){
        return title;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getStatus(){
        return status;
    }

    public MedicineOrder getMedicineOrder(){
        return medicineOrder;
    }

    public FitnessOrder getFitnessOrder(){
        return fitnessOrder;
    }

    public String getPrimaryLabel(){
        return primaryLabel;
    }

    public String getSecondaryLabel(){
        return secondaryLabel;
    }

    /**
     * Returns the same list passed to the constructor, so changes made through either reference
     * are visible in both.
     */
    public ArrayList getItems(){
        return items;
    }
}
