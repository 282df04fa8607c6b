package model;

/**
 * Owns the type descriptors it builds.
 */
public class DescriptorOwner {
}
