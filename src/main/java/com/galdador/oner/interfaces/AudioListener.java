/*
 * Audio task result: the url on success, with the isFree and freeAudio values on both outcomes.
 */
package com.galdador.oner.interfaces;

public interface AudioListener<A, B, C> {
    void onTaskComplete(A url, B isFree, C freeAudio);
    void onTaskFailed(B isFree, C freeAudio);
}
