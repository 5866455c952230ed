/*
 * Shows each string of a path stack as a clickable row and reports the clicked row's position to a
 * PathSelectListener. Rows follow the stack's element order, from the bottom at index 0 upward.
 * The adapter reads the caller's stack directly, so pushes and pops appear only after the adapter
 * is notified.
 */
package app.transfer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ztech.share.R;

import java.util.Stack;

public class PathAdapter extends RecyclerView.Adapter {

    public Stack<String> paths;
    public PathSelectListener listener;

    public PathAdapter(Stack<String> paths, PathSelectListener listener){
        this.paths = paths;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PathViewHolder pathViewHolder = (PathViewHolder) viewHolder;
        if(this.paths!=null) {
            // elementAt counts from the bottom of the stack, so row 0 shows the first path pushed;
            // a null entry leaves the recycled label's old text.
            if(this.paths.elementAt(position)!=null) {
                pathViewHolder.label.setText(
                        this.paths.elementAt(position)
                );
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_file_destination,parent,false);
        return new PathViewHolder(v,this.listener);
    }

    @Override
    public int getItemCount() {
        if(this.paths!=null)
            return this.paths.size();
        else return 0;
    }

    public static class PathViewHolder extends RecyclerView.ViewHolder{

        public final TextView label;

        public PathViewHolder(View view, final PathSelectListener listener){
            super(view);
            this.label = view.findViewById(R.id.item_file_destination_textView01);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the row's current index, the same index used with
                    // elementAt when the row was bound.
                    listener.onPathClick(getAdapterPosition());
                }
            });
        }
    }

    public interface PathSelectListener{
        void onPathClick(int position);
    }
}
