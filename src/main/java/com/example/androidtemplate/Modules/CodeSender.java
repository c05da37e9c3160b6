/*
 * Callback that hands a code string, possibly null, to its implementer.
 */
package com.example.androidtemplate.Modules;

import org.jetbrains.annotations.Nullable;

public interface CodeSender {
    void code_received(@Nullable String code);
}
