package app.model;

/**
 * The state of an item handed to a DeliveryCallback.
 */
public class ItemState {
}
