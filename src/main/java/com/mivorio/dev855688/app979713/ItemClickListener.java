/*
 * Receives the adapter position of a tapped list cell.
 */
package com.mivorio.dev855688.app979713;

public interface ItemClickListener
{
    void onItemClick(int position);
}
