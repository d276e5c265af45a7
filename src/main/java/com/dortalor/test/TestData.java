package com.dortalor.test;

/**
 * The class TestMain instantiates.
 */
public class TestData {
}
