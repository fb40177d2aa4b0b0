/*
 * Runs a task's execute step only when isAvailable reports true.
 */
package com.lorsalin.notewidget.backup;

import com.fenlavo.task.base.BaseTask;

public abstract class ConditionalTask<T> extends BaseTask<T> {

    public void runIfAvailable(){
        if(isAvailable()){
            execute();
        }
    }
}
