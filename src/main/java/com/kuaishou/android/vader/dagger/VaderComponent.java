/*
 * Wires ContextModule and VaderModule together; singleton bindings live as long as the component
 * instance does.
 */
package com.kuaishou.android.vader.dagger;

import com.kuaishou.android.vader.assembler.Assembler;

import javax.inject.Singleton;

import dagger.Component;

/**
 * Builds vader's object graph; the Assembler is where logs go in.
 */
@Singleton
@Component(modules = {ContextModule.class, VaderModule.class})
public interface VaderComponent {
    Assembler getAssembler();
}
