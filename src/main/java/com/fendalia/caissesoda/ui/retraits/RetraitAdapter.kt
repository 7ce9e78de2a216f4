/*
 * Displays withdrawal records (Retrait) in a RecyclerView list, with buttons to justify, extend or
 * cancel each one. ListAdapter diffs each submitted list through RetraitDiffCallback.
 * onCreateViewHolder inflates a row and hands it the three callbacks given to the adapter, and
 * onBindViewHolder passes the current item to the holder's bind. bind fills the texts, colours the
 * card border and days label by deadline state, styles the category chip, and shows the action
 * buttons only while the status is not "justifie".
 */
package com.fendalia.caissesoda.ui.retraits

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fendalia.caissesoda.R
import com.fendalia.caissesoda.data.model.Retrait
import com.fendalia.caissesoda.databinding.ItemRetraitBinding
import com.fendalia.caissesoda.utils.formatDateOnly
import com.fendalia.caissesoda.utils.formatMoney
import com.fendalia.caissesoda.utils.gone
import com.fendalia.caissesoda.utils.visible

class RetraitAdapter(
    private val onJustifyClick: (Retrait) -> Unit,
    private val onExtendClick: (Retrait) -> Unit,
    private val onCancelClick: (Retrait) -> Unit
) : ListAdapter<Retrait, RetraitAdapter.RetraitViewHolder>(RetraitDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RetraitViewHolder {
        val binding = ItemRetraitBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // Each holder keeps its own copies of the three callbacks, so rows can report clicks
        // without referring back to the adapter.
        return RetraitViewHolder(binding, onJustifyClick, onExtendClick, onCancelClick)
    }

    override fun onBindViewHolder(holder: RetraitViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class RetraitViewHolder(
        private val binding: ItemRetraitBinding,
        private val onJustifyClick: (Retrait) -> Unit,
        private val onExtendClick: (Retrait) -> Unit,
        private val onCancelClick: (Retrait) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(retrait: Retrait) {
            // Nom de la caisse
            binding.tvRetraitCaisse.text = retrait.caisse_nom ?: ""

            // Montant
            binding.tvRetraitAmount.text = retrait.montant.formatMoney()

            // Description
            binding.tvRetraitDescription.text = retrait.description ?: ""

            // Date limite formatée
            binding.tvRetraitDeadline.text = "Échéance: ${retrait.date_echeance?.formatDateOnly() ?: "N/A"}"

            // Jours restants / statut
            val context = binding.root.context
            // A missing day count is read as 0, which lands in the urgent branch unless the record
            // is flagged overdue, giving "0 jour(s) restant(s)" in orange.
            val daysRemaining = retrait.jours_restants ?: 0
            // A non-null est_en_retard always wins; only when it is null is lateness derived from
            // the day count.
            val isOverdue = retrait.est_en_retard ?: (daysRemaining < 0)

            // The branch order matters: "justifie" is tested first, so a handled record is never
            // shown as late. Every branch sets text, colour and stroke, so a recycled row never
            // keeps the styling of its previous item.
            when {
                retrait.statut == "justifie" -> {
                    // Justifié
                    binding.tvDaysRemaining.text = "Traité"
                    binding.tvDaysRemaining.setTextColor(
                        ContextCompat.getColor(context, R.color.green_income)
                    )
                    binding.cardRetrait.strokeColor = ContextCompat.getColor(context, R.color.green_income)
                    binding.cardRetrait.strokeWidth = 2
                }

                // The label negates the count, so -4 days shows "En retard (4 jours)".
                isOverdue || daysRemaining < 0 -> {
                    // En retard
                    binding.tvDaysRemaining.text = "En retard (${-daysRemaining} jours)"
                    binding.tvDaysRemaining.setTextColor(
                        ContextCompat.getColor(context, R.color.red_danger)
                    )
                    binding.cardRetrait.strokeColor = ContextCompat.getColor(context, R.color.red_danger)
                    binding.cardRetrait.strokeWidth = 2
                }

                // Counts from 0 to 3 are urgent, so 3 shows orange while 4 falls through to the
                // normal branch.
                daysRemaining <= 3 -> {
                    // Urgent
                    binding.tvDaysRemaining.text = "$daysRemaining jour(s) restant(s)"
                    binding.tvDaysRemaining.setTextColor(
                        ContextCompat.getColor(context, R.color.orange_warning)
                    )
                    binding.cardRetrait.strokeColor = ContextCompat.getColor(context, R.color.orange_warning)
                    binding.cardRetrait.strokeWidth = 2
                }

                else -> {
                    // Normal
                    binding.tvDaysRemaining.text = "$daysRemaining jours restants"
                    binding.tvDaysRemaining.setTextColor(
                        ContextCompat.getColor(context, R.color.green_balance)
                    )
                    binding.cardRetrait.strokeColor = ContextCompat.getColor(context, R.color.green_balance)
                    // Only the normal case uses a thinner 1-wide border; the other three states
                    // use 2.
                    binding.cardRetrait.strokeWidth = 1
                }
            }

            // Statut
            binding.tvStatus.text = when (retrait.statut) {
                "justifie" -> "Traité"
                "en_attente" -> "En attente"
                "en_retard" -> "En retard"
                else -> retrait.statut
            }

            // Chip catégorie
            val categorie = retrait.categorie
            // The chip's label, icon and colour all come from the record's category. Its colour
            // resource tints the icon, text and outline alike.
            binding.chipCategorie.text = categorie.displayLabel
            binding.chipCategorie.chipIcon = ContextCompat.getDrawable(context, categorie.icon)
            val catColor = ContextCompat.getColor(context, categorie.color)
            binding.chipCategorie.chipIconTint = ColorStateList.valueOf(catColor)
            binding.chipCategorie.setTextColor(catColor)
            binding.chipCategorie.chipStrokeColor = ColorStateList.valueOf(catColor)
            binding.chipCategorie.chipStrokeWidth = 1f

            // Actions (masquer si justifié)
            if (retrait.statut == "justifie") {
                // Handled records lose all three actions, so no justify, extend or cancel can be
                // triggered from them.
                binding.layoutActions.gone()
            } else {
                binding.layoutActions.visible()

                // Listeners are set again on every bind and capture this record, replacing those
                // left by the item the row showed before.
                binding.btnJustify.setOnClickListener {
                    onJustifyClick(retrait)
                }

                binding.btnExtend.setOnClickListener {
                    onExtendClick(retrait)
                }

                binding.btnCancel.setOnClickListener {
                    onCancelClick(retrait)
                }
            }
        }
    }

    class RetraitDiffCallback : DiffUtil.ItemCallback<Retrait>() {
        override fun areItemsTheSame(oldItem: Retrait, newItem: Retrait): Boolean {
            // Rows are matched by id, so an edited record keeps its row and is rebound instead of
            // being removed and re-added.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Retrait, newItem: Retrait): Boolean {
            // Contents are compared with Retrait's equals, so any difference it detects triggers a
            // rebind of that row.
            return oldItem == newItem
        }
    }
}
