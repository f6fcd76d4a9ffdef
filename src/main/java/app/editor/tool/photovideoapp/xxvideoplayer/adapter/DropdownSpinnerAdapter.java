/*
 * Shows a fixed array of strings in a spinner, with one layout for the closed selection and
 * another for the open list. Both getView and getDropDownView pass their layout to createRow,
 * which inflates it and writes the item text into its text view.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.editor.tool.photovideoapp.xxvideoplayer.R;

public class DropdownSpinnerAdapter extends ArrayAdapter<String> {
	public enum Section {
		FAVORITE, FOLDERS, VIDEOS
	}

	private static int itemLayout = R.layout.simple_spinner_item;
	private static int dropdownLayout = R.layout.simple_spinner_dropdown_item;

	@SuppressLint("WrongConstant") private LayoutInflater inflater;
	@SuppressWarnings("unused")
	private Context context;
	private Section section;
		
	@SuppressLint("WrongConstant") public DropdownSpinnerAdapter(Context context, String[] items, Section section) {			
		super(context, itemLayout, items);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.section = section;
	}

	/**
	 * Inflates a new row on every call without reusing convertView. Both layouts must contain a
	 * TextView with id text, or label.setText throws a NullPointerException.
	 */
	public View createRow(int layout, int position, View convertView, ViewGroup container) {
		View row = inflater.inflate(layout, container, false);

		String text = getItem(position);
		TextView label = (TextView) row.findViewById(R.id.text);
		label.setText(text);
		
		return row;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup container) {
		return createRow(dropdownLayout, position, convertView, container);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		return createRow(itemLayout, position, convertView, container);
	}
	
}
