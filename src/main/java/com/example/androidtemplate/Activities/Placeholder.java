/*
 * An empty final class whose only member is a public no-argument constructor.
 */
package com.example.androidtemplate.Activities;

public final class Placeholder {
    public Placeholder() {
    }
}
