package com.quarevel.entry;

/**
 * Field type of Person only; nothing reads or writes it.
 */
public class PhoneNumber {
}
