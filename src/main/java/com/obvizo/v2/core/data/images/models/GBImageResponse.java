package com.obvizo.v2.core.data.images.models;

/**
 * The outcome of an image load, handed to an ImageFileListener; the method called tells success from failure.
 */
public class GBImageResponse {
}
