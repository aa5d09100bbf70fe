/*
 * Shows an editable list of parsed items taken from the launching intent, next to the original
 * text and a running total of their amounts. Text watchers in each row write edits back into the
 * shared editingItems list. Amount edits and deletions call back so the total is recomputed. Save
 * returns the edited list and the group index as a RESULT_OK activity result, while back and
 * cancel finish without setting any result.
 */
package galletix.User

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.DecimalFormat
import galletix.User.utils.ParsedItem

class ClipboardDetailActivity : AppCompatActivity() {

    private lateinit var rvDetailItems: RecyclerView
    private lateinit var tvTotal: TextView
    private lateinit var tvOriginalText: TextView
    private lateinit var btnSave: Button
    private lateinit var btnCancel: Button
    private lateinit var btnBack: ImageView

    private lateinit var adapter: DetailItemAdapter
    /**
     * Working copies of the incoming items. The adapter holds this same list, so row edits and
     * deletions land here, and Save returns it.
     */
    private val editingItems = mutableListOf<ParsedItem>()
    private var originalText = ""
    /**
     * Stays -1 when the caller passed no group index, and is returned unchanged on Save.
     */
    private var groupIndex = -1

    companion object {
        const val EXTRA_ITEMS = "items"
        const val EXTRA_ORIGINAL_TEXT = "original_text"
        const val EXTRA_GROUP_INDEX = "group_index"
        const val RESULT_ITEMS = "result_items"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clipboard_detail)

        // Resize the layout when the keyboard is shown
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // Initialize views
        rvDetailItems = findViewById(R.id.rvDetailItems)
        tvTotal = findViewById(R.id.tvTotal)
        tvOriginalText = findViewById(R.id.tvOriginalText)
        btnSave = findViewById(R.id.btnSave)
        btnCancel = findViewById(R.id.btnCancel)
        btnBack = findViewById(R.id.btnBack)

        // Get data from intent
        originalText = intent.getStringExtra(EXTRA_ORIGINAL_TEXT) ?: ""
        groupIndex = intent.getIntExtra(EXTRA_GROUP_INDEX, -1)
        // If the extra is missing or is not an ArrayList, the cast yields null and the editor
        // starts with no rows.
        val itemsList = intent.getSerializableExtra(EXTRA_ITEMS) as? ArrayList<*>

        // Each item is added as a copy(), so this list owns its own instances.
        itemsList?.forEach { item ->
            editingItems.add((item as ParsedItem).copy())
        }

        // Display original text
        tvOriginalText.text = originalText

        // Set up RecyclerView
        setupRecyclerView()
        // Computed once here after setup. After this, only the adapter's onChange callback
        // refreshes the total.
        updateTotal()

        // Button listeners
        btnBack.setOnClickListener {
            finish()
        }

        btnCancel.setOnClickListener {
            finish()
        }

        btnSave.setOnClickListener {
            val resultIntent = Intent()
            // A new ArrayList snapshot of editingItems is put into the result as a serializable
            // extra.
            resultIntent.putExtra(RESULT_ITEMS, ArrayList(editingItems))
            // The result carries the same group index the activity was started with.
            resultIntent.putExtra(EXTRA_GROUP_INDEX, groupIndex)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    private fun setupRecyclerView() {
        // The adapter gets editingItems itself, not a copy. Its callback reruns updateTotal after
        // an amount edit or a row deletion.
        adapter = DetailItemAdapter(editingItems) {
            updateTotal()
        }
        rvDetailItems.layoutManager = LinearLayoutManager(this)
        rvDetailItems.adapter = adapter
    }

    private fun updateTotal() {
        // For example, amounts 1500 and 250 sum to 1750, which the "#,###" pattern shows as
        // "Total: 1,750". The grouping separator follows the default locale.
        val total = editingItems.sumOf { it.amount }
        tvTotal.text = "Total: ${DecimalFormat("#,###").format(total)}"
    }

    inner class DetailItemAdapter(
        private val items: MutableList<ParsedItem>,
        private val onChange: () -> Unit
    ) : RecyclerView.Adapter<DetailItemAdapter.ViewHolder>() {

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val etNumber: EditText = view.findViewById(R.id.etNumber)
            val etAmount: EditText = view.findViewById(R.id.etAmount)
            val btnDelete: ImageView = view.findViewById(R.id.btnDelete)
            /**
             * The watchers are kept on the holder so the next bind of a recycled view can detach
             * them before it sets new text.
             */
            var numberWatcher: TextWatcher? = null
            var amountWatcher: TextWatcher? = null
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_detail_row, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]

            // Remove old watchers before binding
            holder.etNumber.removeTextChangedListener(holder.numberWatcher)
            holder.etAmount.removeTextChangedListener(holder.amountWatcher)

            holder.etNumber.setText(item.number)
            // The amount is shown as plain digits, so 0 appears as "0".
            holder.etAmount.setText(item.amount.toString())

            // Auto-open keyboard when EditText is clicked
            holder.etNumber.setOnClickListener {
                it.requestFocus()
                showKeyboard(it)
            }

            holder.etAmount.setOnClickListener {
                it.requestFocus()
                showKeyboard(it)
            }

            // Also open keyboard when focused
            holder.etNumber.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    showKeyboard(v)
                }
            }

            holder.etAmount.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    showKeyboard(v)
                }
            }

            // Number text watcher
            holder.numberWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // The position is read when the edit happens, not captured at bind time,
                    // because deletions above this row shift it. NO_POSITION means the row is no
                    // longer in the adapter.
                    val pos = holder.adapterPosition
                    if (pos != RecyclerView.NO_POSITION) {
                        // The item is replaced with a copy rather than mutated. Number edits do
                        // not call onChange because they do not affect the total.
                        items[pos] = items[pos].copy(number = s.toString())
                    }
                }
            }
            holder.etNumber.addTextChangedListener(holder.numberWatcher)

            // Amount text watcher
            holder.amountWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    val pos = holder.adapterPosition
                    if (pos != RecyclerView.NO_POSITION) {
                        // Empty or non-integer text is stored as 0. For example, clearing the
                        // field or typing "12a" sets the amount to 0, and the total drops by the
                        // old amount.
                        val amt = s.toString().toIntOrNull() ?: 0
                        items[pos] = items[pos].copy(amount = amt)
                        onChange()
                    }
                }
            }
            holder.etAmount.addTextChangedListener(holder.amountWatcher)

            // Delete button
            holder.btnDelete.setOnClickListener {
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    items.removeAt(pos)
                    notifyItemRemoved(pos)
                    // Rebinds the rows from pos onward so each shifted row's holder reflects its
                    // new position.
                    notifyItemRangeChanged(pos, items.size)
                    onChange()
                }
            }
        }

        override fun getItemCount() = items.size

        private fun showKeyboard(view: View) {
            // Uses the enclosing activity's getSystemService, since this is an inner class.
            // SHOW_IMPLICIT asks for the keyboard without forcing it.
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
            imm.showSoftInput(view, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
