/*
 * Shows each Transaction as one row in a RecyclerView. ListAdapter compares every newly submitted
 * list with the current one through TransactionDiffCallback and rebinds only the rows that
 * changed. onBindViewHolder fills the ItemTransactionBinding that onCreateViewHolder inflated, and
 * it picks the label and colour from the transaction type.
 */
package com.fendalia.caissesoda.ui.transactions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fendalia.caissesoda.R
import com.fendalia.caissesoda.data.model.Transaction
import com.fendalia.caissesoda.databinding.ItemTransactionBinding
import com.fendalia.caissesoda.utils.formatDateOnly
import com.fendalia.caissesoda.utils.formatMoney

class TransactionAdapter : ListAdapter<Transaction, TransactionAdapter.TransactionViewHolder>(TransactionDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TransactionViewHolder(
        ItemTransactionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        val transaction = getItem(position)
        val binding = holder.binding
        // Only the exact value "depot" counts as a deposit, so "retrait" or any other value is
        // shown as "Retrait" in red.
        val isDepot = transaction.type_transaction == "depot"
        binding.tvTransactionType.text = if (isDepot) "Dépôt" else "Retrait"
        // formatMoney uses French formatting with two decimals and the DA suffix, so 100.0 becomes
        // "100,00 DA".
        binding.tvTransactionAmount.text = transaction.montant.formatMoney()
        binding.tvTransactionAmount.setTextColor(
            ContextCompat.getColor(binding.root.context, if (isDepot) R.color.green_income else R.color.red_danger)
        )
        // Null fields become "" so that a recycled row does not keep the text of the transaction
        // it showed before.
        binding.tvTransactionCaisse.text = transaction.caisse_nom ?: ""
        binding.tvTransactionDate.text = transaction.date_transaction?.formatDateOnly() ?: ""
        binding.tvTransactionDescription.text = transaction.description ?: ""
    }

    class TransactionViewHolder(val binding: ItemTransactionBinding) : RecyclerView.ViewHolder(binding.root)

    class TransactionDiffCallback : DiffUtil.ItemCallback<Transaction>() {
        /**
         * Rows count as the same item when their ids match, which lets DiffUtil update a row in
         * place instead of removing it and inserting it again. Equality then decides whether that
         * row must be rebound.
         */
        override fun areItemsTheSame(oldItem: Transaction, newItem: Transaction) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Transaction, newItem: Transaction) = oldItem == newItem
    }
}
