/*
 * Shows caisses in a RecyclerView, one ItemCaisseBinding per row. submitList hands a new list to
 * ListAdapter, which compares it with the old one through CaisseDiffCallback on a background
 * thread and updates only the rows that changed.
 */
package com.fendalia.caissesoda.ui.dashboard

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fendalia.caissesoda.data.model.Caisse
import com.fendalia.caissesoda.databinding.ItemCaisseBinding
import com.fendalia.caissesoda.utils.formatMoney

class CaisseAdapter : ListAdapter<Caisse, CaisseAdapter.CaisseViewHolder>(CaisseDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CaisseViewHolder(
        ItemCaisseBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: CaisseViewHolder, position: Int) {
        val caisse = getItem(position)
        holder.binding.tvCaisseName.text = caisse.nom
        // A null description becomes an empty string so a recycled row does not keep the previous
        // caisse's text.
        holder.binding.tvCaisseDescription.text = caisse.description ?: ""
        holder.binding.tvCaisseBalance.text = caisse.soldeActuel.formatMoney()
    }

    class CaisseViewHolder(val binding: ItemCaisseBinding) : RecyclerView.ViewHolder(binding.root)

    class CaisseDiffCallback : DiffUtil.ItemCallback<Caisse>() {
        /**
         * Rows are matched by id, then redrawn only when the two objects differ by equals.
         */
        override fun areItemsTheSame(oldItem: Caisse, newItem: Caisse) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Caisse, newItem: Caisse) = oldItem == newItem
    }
}
